/*
 * Shows one showcase entry: it reads a P2ShowcaseData from the launching intent, fills the name,
 * date, description and view-count text views, and cues the entry's YouTube video in an embedded
 * player. onCreate binds the views and starts player initialization through initWidget, then
 * copies the showcase fields into the sc_ strings that the player callbacks read. The player
 * reports back through onInitializationSuccess or onInitializationFailure, and a recoverable
 * failure shows an error dialog whose result, in onActivityResult, retries initialization.
 * Orientation changes switch the window's fullscreen flag and the custom title bar.
 */
package com.beltetra.dancezone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.beltetra.model.P2ShowcaseData;

/**
 * Extends YouTubeBaseActivity, which a YouTubePlayerView needs as its host, and listens for the
 * player's initialization result itself.
 */
public class YoutubeViewActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {
	/**
	 * Request code shared by the recovery dialog and onActivityResult; the two must match for the
	 * retry to run.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;
	/**
	 * Developer key passed to both player initializations, the first in initWidget and the retry
	 * in onActivityResult.
	 */
	private static final String you_key = "YOUR_YOUTUBE_API_KEY";

	private TextView tv_showcase_name;
	private TextView tv_showcase_date;
	private TextView tv_showcase_msg;
	private TextView tv_showcase_viewcount;
	private P2ShowcaseData showcase;
	private YouTubePlayerView yt_playerview;
	private YouTubePlayer yt_player;
	/**
	 * Custom title bar from the layout; onConfigurationChanged hides it in landscape and shows it
	 * otherwise.
	 */
	private LinearLayout titlebar;


	// Sensor-based orientations are only available from API level 9
	@SuppressLint("InlinedApi")
	private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	@SuppressLint("InlinedApi")
	private static final int LANDSCAPE_ORIENTATION = Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
			: ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

	private String sc_id;
	private String sc_date;
	private String sc_name;

	private String sc_viewcount;
	private String sc_message;
	private String sc_youtube_id;
	/**
	 * Snapshot of the system auto-rotate setting, taken once in onCreate; the fullscreen listener
	 * reads it to pick its control flags, so a later change to the setting is not seen until the
	 * activity is recreated.
	 */
	private boolean mAutoRotation = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView or the framework throws;
		// the layout's own title bar takes the place of the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_youtube_view);
		// Views must be bound before the setText calls below, which would otherwise hit null
		// fields.
		initWidget();
		// ACCELEROMETER_ROTATION is 1 when auto-rotate is on; the default 0 treats a missing
		// setting as off.
		mAutoRotation = (android.provider.Settings.System.getInt(
				getContentResolver(),
				android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
		// Must run before the field reads below, since showcase stays null until it does.
		getBundle();

		sc_id = showcase.getId();
		sc_date = showcase.getCreated_text();
		sc_name = showcase.getName();
		sc_message = showcase.getDescription();
		sc_viewcount = showcase.getView_count();
		sc_youtube_id = showcase.getYoutube_id();

		tv_showcase_date.setText(sc_date);
		tv_showcase_name.setText(sc_name);
		tv_showcase_msg.setText(sc_message);
		tv_showcase_viewcount.setText(ConvertViewCount(sc_viewcount));

	}

	public void initWidget() {
		this.titlebar = (LinearLayout) this
				.findViewById(R.id.fake_titlebar_youtube);
		this.tv_showcase_name = (TextView) findViewById(R.id.txt_youtubename);
		this.tv_showcase_date = (TextView) findViewById(R.id.txt_youtubedate);
		this.tv_showcase_msg = (TextView) findViewById(R.id.txt_youtubemessage);
		this.tv_showcase_viewcount = (TextView) findViewById(R.id.txt_youtubeview);

		this.yt_playerview = (YouTubePlayerView) findViewById(R.id.youview_showcase);
		// Starts the player; the result arrives later through this activity's
		// OnInitializedListener methods.
		yt_playerview.initialize(you_key, this);

	}

	public void getBundle() {
		// Callers must start this activity with the showcase under the key obj_showcase; with no
		// extras this throws, and with the key missing showcase stays null and onCreate fails on
		// its first getter.
		showcase = (P2ShowcaseData) getIntent().getExtras().getSerializable(
				"obj_showcase");

	}

	/**
	 * Picks the label by count: "2" gives "2 Views", while "1" and "0" give the singular "1 View"
	 * and "0 View". A null or non-numeric string makes parseInt throw NumberFormatException.
	 */
	public String ConvertViewCount(String view_count) {
		String con = "";
		if (Integer.parseInt(view_count) > 1) {
			con = view_count + " Views";
		} else {
			con = view_count + " View";
		}

		return con;
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// Recoverable errors get the library's own dialog, which reports back to onActivityResult
		// under RECOVERY_DIALOG_REQUEST; any other error only shows a long toast.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = String.format(
					"There was an error initializing the YouTubePlayer",
					errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Retries for this request code whatever the result code, so dismissing the dialog also
		// starts another attempt.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize(you_key, this);
		}
	}

	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		// Looks up the same player view that initWidget stored in yt_playerview.
		return (YouTubePlayerView) findViewById(R.id.youview_showcase);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its earlier state, so in that case no video is cued, no listener
		// is set and yt_player is not assigned.
		if (!wasRestored) {
			yt_player = player;

			yt_player
					.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

						@Override
						public void onFullscreen(boolean isFullScreen) {
							// Fullscreen control flags as raw bit masks
							if (mAutoRotation) {
									// The two masks differ only in the bit worth 4, which is added
									// only when auto-rotate was on at creation.
									yt_player.addFullscreenControlFlag(15);
							}else{
									yt_player.addFullscreenControlFlag(11);
							}

						}



					});

			if (sc_youtube_id!=null) {
				// cueVideo loads the video without starting playback, so the user has to press
				// play.
				yt_player.cueVideo(sc_youtube_id);

			}else{
				// With a null id the player stays initialized with nothing cued, and the user sees
				// only this toast.
				Log.e("ERR : ", "Invalid Youtube ID");
				Toast.makeText(getApplicationContext(), "Invalid Youtube Id", Toast.LENGTH_SHORT).show();
			}


		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape drops the force-not-fullscreen flag before setting fullscreen, then hides the
		// title bar so the player gets the whole screen.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titlebar.setVisibility(View.GONE);
		} else {
			// Any other orientation only makes the title bar visible again; the window flags set
			// for landscape are left as they are.
			titlebar.setVisibility(View.VISIBLE);
		}

	}
}
