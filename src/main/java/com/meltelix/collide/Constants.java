/*
 * Holds game-wide static state (the activity context, a progress dialog, a web view and a
 * one-permit semaphore) and reads the player's level, name and per-level high scores from the
 * private preferences file "myPrefsKey". context must be set before any preference method runs,
 * which MainActivity.onCreate does.
 */
package com.meltelix.collide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import java.util.concurrent.Semaphore;

public class Constants {
	public static final int TOTAL_LEVEL = 20;
	public static Context context;
	public static ProgressDialog pd;
	public static WebView wv;
	public static final Semaphore hs_sem = new Semaphore(1);

	private static SharedPreferences prefs() {
		return context.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
	}
	public static int getLevel() {
		return prefs().getInt("Level", 1);
	}
	public static int getTotalLevel() {
		return TOTAL_LEVEL;
	}
	public static int getTotalScore() {
		int total = 0;
		// Sums HiScore0 through HiScore19, with absent keys counting as 0; stored scores of 100,
		// 250 and 50 give 400.
		for (int i = 0; i < TOTAL_LEVEL; i++)
			total += prefs().getInt("HiScore" + i, 0);
		return total;
	}
	public static String getName() {
		return prefs().getString("Name", null);
	}
	public static void setName(String name) {
		prefs().edit().putString("Name", name).commit();
	}
}
