/*
 * Stand-in for the Facebook SDK 3.x Session, written for this project from the app's calls; not the
 * SDK's code. No session opens by itself: only openForTest opens one, with the profile a test gives.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	// Status callbacks of the UiLifecycleHelpers between their onCreate and onDestroy; they hear every
	// state the active session takes.
	static final List<StatusCallback> helperCallbacks = new ArrayList<StatusCallback>();

	private SessionState state = SessionState.CREATED;
	private GraphUser user;

	// A new session is only created; the stand-in needs nothing of the context.
	public Session(Context context) {
	}

	/**
	 * Test hook: makes a new session, opened for the given profile, the active one, and tells the
	 * live UiLifecycleHelpers' callbacks. Request.executeMeRequestAsync then answers with this profile.
	 */
	public static Session openForTest(Context context, GraphUser user) {
		Session session = new Session(context);
		session.user = user;
		setActiveSession(session);
		session.setState(SessionState.OPENED);
		return session;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final boolean isClosed() {
		return state.isClosed();
	}

	public final SessionState getState() {
		return state;
	}

	/**
	 * Clears only the profile and the state; the SDK also wipes the cached access token.
	 */
	public final void closeAndClearTokenInformation() {
		user = null;
		setState(SessionState.CLOSED);
	}

	GraphUser getUser() {
		return user;
	}

	private void setState(SessionState newState) {
		state = newState;
		if (this == activeSession) {
			for (StatusCallback callback : new ArrayList<StatusCallback>(helperCallbacks)) {
				report(this, callback);
			}
		}
	}

	/** Calls the callback with the session's present state, on the main thread after the current work. */
	static void report(final Session session, final StatusCallback callback) {
		final SessionState reported = session.state;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.call(session, reported, null);
			}
		});
	}
}
