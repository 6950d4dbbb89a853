/*
 * Drives MainActivity under Robolectric through its menu. The tests cover naming the player and
 * fetching the high-score page from a local StatsServer, the toast shown when no server answers,
 * and sharing level and score through the Facebook stub after login or cancel. Each test builds a
 * fresh activity, which points Constants.context at it, and commits preferences before selecting a
 * menu item.
 */
package com.meltelix.collide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;

import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	/**
	 * Writes the same preferences file that Constants reads, so values committed here are what the
	 * menu actions see.
	 */
	private SharedPreferences.Editor prefs = activity.getSharedPreferences("myPrefsKey", 0).edit();

	private Menu menu() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void startsWithBothJobsInItsMenu() {
		Menu menu = menu();
		assertEquals(activity, Constants.context);
		assertEquals("Highscore", menu.getItem(0).getTitle());
		assertEquals("Share on Facebook", menu.getItem(1).getTitle());
	}

	@Test
	public void highscoreAsksForANameThenShowsTheServersPage() throws Exception {
		// These three scores sum to 400, the total expected beside the name on the returned page.
		prefs.putInt("HiScore0", 100).putInt("HiScore7", 250).putInt("HiScore19", 50).commit();
		StatsServer server = new StatsServer();
		try {
			activity.onOptionsItemSelected(menu().getItem(0));
			// After a one-letter name, the test expects a Submit HighScore dialog to be showing
			// again, and only the second name to be stored.
			save("A");
			save("Alice");
			assertEquals("Alice", Constants.getName());
			awaitFetch();
			assertEquals("Highscore", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			String page = shadowOf(Constants.wv).getLastLoadData().data;
			assertTrue(page, page.contains("<td>Alice</td><td>400</td>"));
		} finally {
			// Stopping in finally frees port 80 even when an assertion fails, so the next test can
			// bind it or find nothing listening there.
			server.stop();
		}
	}

	@Test
	public void highscoreWithoutTheServerSaysSo() throws Exception {
		prefs.putString("Name", "Bob").commit();
		activity.onOptionsItemSelected(menu().getItem(0));
		awaitFetch();
		assertEquals("Unable to fetch Scores! Please check your internet connection!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesTheLevelAndScoreAfterLogin() throws InterruptedException {
		prefs.putInt("Level", 7).putInt("HiScore0", 30).putInt("HiScore1", 12).commit();
		Facebook.posts.clear();
		share(AlertDialog.BUTTON_POSITIVE);
		// Polls up to 100 times at 20 ms, about two seconds, because the stub's posting request
		// throws on the main thread, so the post must finish elsewhere; each pass runs what was
		// handed back to the main looper.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
		Bundle post = Facebook.posts.get(0);
		assertEquals("Is playing Level 7", post.getString("message"));
		// HiScore0 of 30 plus HiScore1 of 12 gives 42.
		assertTrue(post.getString("description").contains("High Score of 42 "));
	}

	@Test
	public void postsNothingWhenLoginIsCancelled() {
		Facebook.posts.clear();
		share(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling is expected to toast at once, with no waiting, and to record no post.
		assertEquals("Authentication with Facebook cancelled!", ShadowToast.getTextOfLatestToast());
		assertTrue(Facebook.posts.isEmpty());
	}

	private void share(int button) {
		activity.onOptionsItemSelected(menu().getItem(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void save(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Submit HighScore", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Acquiring then releasing the one-permit semaphore blocks until any current holder lets go;
	 * idling the main looper then runs what the finished fetch posted there.
	 */
	private void awaitFetch() throws InterruptedException {
		Constants.hs_sem.acquire();
		Constants.hs_sem.release();
		ShadowLooper.idleMainLooper();
	}
}
