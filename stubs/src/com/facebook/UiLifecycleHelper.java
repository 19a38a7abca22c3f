/*
 * Stand-in for the Facebook SDK 3.x UiLifecycleHelper, written for this project from the app's calls;
 * not the SDK's code. The stand-in starts no login screen and keeps no state, so only onCreate and
 * onDestroy have work: between them the status callback hears the active session's states.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	/** Registers the callback; an already opened active session is reported to it at once. */
	public void onCreate(Bundle savedInstanceState) {
		if (callback == null) {
			return;
		}
		Session.helperCallbacks.add(callback);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Session.report(session, callback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onPause() {
	}

	public void onDestroy() {
		Session.helperCallbacks.remove(callback);
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
