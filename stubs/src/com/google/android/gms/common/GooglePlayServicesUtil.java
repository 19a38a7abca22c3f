/*
 * Stand-in for Google Play services' GooglePlayServicesUtil, written for this project from the app's
 * calls; not the library's code. The stand-in push service is always there.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** No error of the stand-in can be repaired by the user. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Push service unavailable (code " + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
