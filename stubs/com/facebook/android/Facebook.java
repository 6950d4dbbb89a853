// Stand-in for Facebook's SDK, a sign-in service that can't be reached here:
// a login dialog, and requests that keep what they are sent instead of posting it
// and, like the network calls they stand for, refuse the main thread.
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import java.util.ArrayList;
import java.util.List;

public class Facebook {
	public static final List<Bundle> posts = new ArrayList<>();

	public Facebook(String appId) {
	}
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		new AlertDialog.Builder(activity).setTitle("Facebook")
				.setPositiveButton("Log in", (dialog, which) -> listener.onComplete(new Bundle()))
				.setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
				.show();
	}
	public String request(String graphPath) {
		return "{}";
	}
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new NetworkOnMainThreadException();
		posts.add(parameters);
		return "{\"id\":\"" + posts.size() + "\"}";
	}

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}
}
