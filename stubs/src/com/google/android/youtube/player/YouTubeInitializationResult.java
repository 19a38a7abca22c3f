/*
 * Stand-in for the YouTube player API's YouTubeInitializationResult, written for this project from the
 * app's calls; not the library's code. The stand-in player view always starts, so none is ever made.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class YouTubeInitializationResult {

	private YouTubeInitializationResult() {
	}

	public boolean isUserRecoverableError() {
		// Always false; in the library some reasons are user-recoverable.
		return false;
	}

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("The player could not start.")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
