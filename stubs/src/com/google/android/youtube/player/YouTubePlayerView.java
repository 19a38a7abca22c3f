/*
 * Stand-in for the YouTube player API's YouTubePlayerView, written for this project from the app's
 * calls; not the library's code. A dark box that shows the cued video id; initialize always succeeds
 * with this view's one player (getPlayer, for tests).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Player player;

	public YouTubePlayerView(Context context) {
		super(context);
		setLook();
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLook();
	}

	/** Reports success on the main thread after the current work, as a fresh (not restored) player. */
	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		if (player == null) {
			player = new Player();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
			}
		});
	}

	/** Test hook: the player initialize made, or null before it. */
	public YouTubePlayer getPlayer() {
		return player;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = player == null || player.cuedVideoId == null ? "Video" : "Video " + player.cuedVideoId;
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, textPaint);
	}

	private void setLook() {
		if (getBackground() == null) {
			setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
		}
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		setMinimumHeight((int) (180 * getResources().getDisplayMetrics().density));
	}

	private class Player implements YouTubePlayer {

		private String cuedVideoId;
		/**
		 * Flags and listener are only kept: this player never goes fullscreen, so neither takes
		 * effect, unlike the library's.
		 */
		private int fullscreenControlFlags;
		private OnFullscreenListener fullscreenListener;

		@Override
		public void cueVideo(String videoId) {
			cuedVideoId = videoId;
			invalidate();
		}

		@Override
		public void addFullscreenControlFlag(int controlFlag) {
			fullscreenControlFlags |= controlFlag;
		}

		@Override
		public void setOnFullscreenListener(OnFullscreenListener listener) {
			fullscreenListener = listener;
		}

		@Override
		public String getCuedVideoId() {
			return cuedVideoId;
		}
	}
}
