/*
 * Stand-in for the Facebook SDK 3.x Request, written for this project from the app's calls; not the
 * SDK's code. It asks no server: the "me" request answers with the profile the session was opened with.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Request() {
	}

	/**
	 * Calls back on the main thread after the current work: with the session's profile and a response
	 * when the session is opened, with nulls otherwise.
	 */
	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		// The SDK returns a RequestAsyncTask; this call returns nothing.
		final GraphUser user = session != null && session.isOpened() ? session.getUser() : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(user, user == null ? null : new Response());
				}
			}
		});
	}
}
