/*
 * Stand-in for the Facebook SDK 3.x SessionState, written for this project from the app's calls; not
 * the SDK's code.
 */
package com.facebook;

/**
 * Lacks the SDK's OPENING, token and failure states.
 */
public enum SessionState {
	CREATED,
	OPENED,
	CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
