/*
 * Stand-in for Google Play services' ConnectionResult, written for this project from the app's calls;
 * not the library's code.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
