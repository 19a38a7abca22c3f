/*
 * Stand-in for the YouTube player API's YouTubePlayer, written for this project from the app's calls;
 * not the library's code. It plays nothing; it keeps the cued video id (getCuedVideoId, for tests).
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	void cueVideo(String videoId);

	void addFullscreenControlFlag(int controlFlag);

	void setOnFullscreenListener(OnFullscreenListener listener);

	/** Test hook: the id last given to cueVideo, or null. */
	String getCuedVideoId();
}
