/*
 * Stand-in for the YouTube player API's YouTubeBaseActivity, written for this project from the app's
 * calls; not the library's code. The stand-in players need nothing from the activity's lifecycle.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
