/*
 * Posts a game-progress message to the player's Facebook wall and fetches a highscore page, both
 * through the activity held in Constants.context. post() starts Facebook authorization on the UI
 * thread, and LoginDialogListener then runs postToWall() on a new thread, which reports the
 * outcome with toasts posted back to the UI thread. visitLink() is gated by the Constants.hs_sem
 * semaphore and asks for a player name first when none is stored. It then sends each level's saved
 * high score from a background task and shows the returned HTML in a WebView inside a dialog.
 */
package com.meltelix.collide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Secrets {
	private static final Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	/**
	 * The single permission requested at login; postToWall writes to the user's feed.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream"};
	
	public void post(){
		((Activity)Constants.context).runOnUiThread(new Runnable(){
			@Override
			public void run(){
				// The login result arrives in LoginDialogListener, whose onComplete starts the
				// wall post.
				facebook.authorize((Activity)Constants.context, PERMISSIONS, -1, new LoginDialogListener());
			}
		});
	}
	public void postToWall() {
		Bundle parameters = new Bundle();
		parameters.putString("message", "Is playing Level "+Constants.getLevel());
		parameters.putString("name", "Collide");
		parameters.putString("picture", "http://games-host.example/images/logo.png");
		parameters.putString("icon", "http://games-host.example/images/logo.png");
		parameters.putString("caption", "A fun puzzle/simulation game for android!");
		parameters.putString("description", "Has a High Score of "+Constants.getTotalScore()+" Visit Google Play to download it! https://play.google.com/store/apps/details?id=com.meltelix.collide");
		
		try {
			// Fetches the user's own profile first; the response is discarded.
			facebook.request("me");
			String response = facebook.request("me/feed", parameters, "POST");
			// A null, empty or "false" body counts as failure; any other body counts as a
			// successful post.
			if (response == null || response.equals("") || response.equals("false")) {
				showToast("Please check your connection!");
			}
			else {
				showToast("Message posted to your facebook wall!");
			}
		} catch (Exception e) {
			showToast("Failed to post to wall!");
			e.printStackTrace();
		}
	}
	/**
	 * Callers include the worker thread started in onComplete, so the toast must be posted to the
	 * UI thread.
	 */
	private void showToast(final String message) {
		((Activity)Constants.context).runOnUiThread(new Runnable(){
			public void run(){
				Toast.makeText(Constants.context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	public static void visitLink() {
		// A fetch is already running: just bring its progress dialog back up
		if (!Constants.hs_sem.tryAcquire()) {
			if(Constants.pd!=null)
				((Activity)Constants.context).runOnUiThread(new Runnable(){
					public void run(){
						Constants.pd.show();
					}
				});
			return;
		}
		String name = Constants.getName();
		// Names of one character or less count as missing, so "A" still triggers the prompt.
		if(name == null || name.length() <= 1){
			((Activity)Constants.context).runOnUiThread(new Runnable() {
				public void run() {
					 AlertDialog.Builder alert_prompt = new AlertDialog.Builder(Constants.context);
					 alert_prompt.setTitle("Submit HighScore");
					 alert_prompt.setMessage("Please Enter Your Name");
					 final EditText et = new EditText(Constants.context);
					 alert_prompt.setView(et);
					 alert_prompt.setPositiveButton("Save",
							 new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Saving re-enters visitLink with the new name; an entry of one
							// character or less opens the prompt again.
							Constants.setName(et.getText().toString());
                          	visitLink();
						}});
					 alert_prompt.show();
				}
			});
			// The permit is released before the user answers, so the call made from Save can
			// acquire it.
			Constants.hs_sem.release();
			return;
		}
		((Activity)Constants.context).runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Constants.pd = new ProgressDialog(Constants.context);
        		Constants.pd.setTitle("Highscore");
        		Constants.pd.setMessage("Fetching highscore...");
        		Constants.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		Constants.pd.show();
        		Constants.wv = new WebView(Constants.context);
			}
		});
			class HighscoreTask extends AsyncTask<Void, Void, Void>{
				public Void doInBackground(Void... params){
					try {
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("http://stats.games-host.example/stat.html");
						List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
						int TotalScore=0;
						SharedPreferences prefs = Constants.context.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
						// One field per level, named by its index, holding that level's stored
						// HiScore or 0 if none. For example, two levels with 30 and 50 send 0=30,
						// 1=50 and Total=80.
						for(int i=0;i<Constants.getTotalLevel();i++){
							nameValuePairs.add(new BasicNameValuePair(Integer.toString(i), Integer.toString(prefs.getInt("HiScore"+i, 0))));
							TotalScore += prefs.getInt("HiScore"+i, 0);
						}
						nameValuePairs.add(new BasicNameValuePair("Total", Integer.toString(TotalScore)));
						nameValuePairs.add(new BasicNameValuePair("Name", Constants.getName()));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						HttpResponse response = httpclient.execute(httppost);
						// BasicResponseHandler throws for status codes of 300 and above, so a
						// server error lands in the catch below.
						final String data = new BasicResponseHandler().handleResponse(response);
						((Activity)Constants.context).runOnUiThread(new Runnable() {
				         public void run() {
				        	 	Constants.wv.loadData(data, "text/html", "utf-8");
				         }
				        });
						
					} catch (Exception e) {
						e.printStackTrace();
						((Activity)Constants.context).runOnUiThread(new Runnable() {
					         public void run() {
					        	 Toast.makeText(Constants.context, "Unable to fetch Scores! Please check your internet connection!", Toast.LENGTH_LONG).show();
					         }
					    });
					}
					((Activity)Constants.context).runOnUiThread(new Runnable() {
				         public void run() {
				        	 if (Constants.pd.isShowing()){
				    			 AlertDialog.Builder alert = new AlertDialog.Builder(Constants.context);
				    			 alert.setTitle("Highscore");
				    			 Constants.pd.dismiss();
				    			 	try{
				    			 		alert.setView(Constants.wv);
	                          alert.show();
	                      }catch (Exception e) {
	                      }
	         	    		 	}
				         }
				    });
					// The permit is released once the UI work is queued, so a later visitLink can
					// start a new fetch.
					Constants.hs_sem.release();
					return null;
				}
			}
			new HighscoreTask().execute();
	}
	/**
	 * Facebook login callbacks. On success, postToWall runs on its own thread because it makes
	 * blocking network requests; errors and cancellation only show a toast.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			new Thread(new Runnable(){
				public void run(){
					postToWall();
				}
			}).start();
		}
		@Override
		public void onFacebookError(FacebookError error) {
			error.printStackTrace();
			showToast("Authentication with Facebook failed!");
		}
		@Override
		public void onError(DialogError error) {
			error.printStackTrace();
			showToast("Authentication with Facebook failed!");
		}
		@Override
		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
		}
	}
}
