// Stand-in for the game's stats server: on 127.0.0.1:80 it keeps the best total per name
// from each form that Secrets posts and answers a page of names and totals, best first.
package stats;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class StatsServer {
	private final Map<String, Integer> best = new HashMap<>();
	private final HttpServer server;

	public StatsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/stat.html", this::post);
		server.start();
	}
	public void stop() {
		server.stop(0);
	}
	private synchronized void post(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] field = pair.split("=", 2);
			form.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
		}
		best.merge(form.get("Name"), Integer.parseInt(form.get("Total")), Math::max);
		StringBuilder page = new StringBuilder("<html><body><h1>Highscore</h1><table>");
		best.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).forEach(e ->
				page.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()).append("</td></tr>"));
		byte[] body = page.append("</table></body></html>").toString().getBytes(UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
