// Stand-in for Facebook's SDK, a sign-in service that can't be reached here.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {
	public Facebook(String appId) {
	}
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
	}
	public String request(String graphPath) {
		return "{}";
	}
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		return "{}";
	}

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}
}
