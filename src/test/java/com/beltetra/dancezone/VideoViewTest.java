package com.beltetra.dancezone;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.beltetra.helper.FileCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VideoViewActivity shows and plays the video of its extra, downloads it and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	@Test
	public void playsDownloadsAndDeletesTheVideo() {
		String link = AppHost.server.url() + "media/video/605.mp4";
		Intent intent = intent(link);
		VideoViewActivity view = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		assertEquals("Tendus", ((TextView) view.findViewById(R.id.txt_video_nameview)).getText().toString());
		assertEquals(link, shadowOf((VideoView) view.findViewById(R.id.vv_lesson)).getVideoURIString());
		assertEquals(R.drawable.plus_icon, icon(view));

		// A tap downloads it; opened again, the screen plays the file.
		File file = new FileCache(view).getFile(link + "media");
		view.findViewById(R.id.img_video_sta).performClick();
		AppHost.idle();
		assertTrue(file.length() > 0);
		assertEquals(R.drawable.minus_icon, icon(view));
		VideoViewActivity again = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		assertEquals(file.getPath(), shadowOf((VideoView) again.findViewById(R.id.vv_lesson)).getVideoPath());
		assertEquals(R.drawable.minus_icon, icon(again));

		// The next tap deletes the download.
		again.findViewById(R.id.img_video_sta).performClick();
		assertFalse(file.exists());
		assertEquals("Clear Complete..!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.plus_icon, icon(again));
	}

	@Test
	public void aFailedStreamOrDownloadFreesTheScreen() throws IOException {
		// This server sends part of the video and then drops the connection.
		HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		cut.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write(new byte[4096]);
				ex.getResponseBody().flush();
				throw new IOException("connection dropped");
			}
		});
		cut.start();
		String link = "http://127.0.0.1:" + cut.getAddress().getPort() + "/media/video/605.mp4";
		VideoViewActivity view = Robolectric.buildActivity(VideoViewActivity.class, intent(link)).setup().get();

		// The stream fails to prepare: the buffering dialog goes.
		shadowOf((VideoView) view.findViewById(R.id.vv_lesson)).getOnErrorListener()
				.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The download breaks off: nothing is kept and the icon offers the download again.
		view.findViewById(R.id.img_video_sta).performClick();
		AppHost.idle();
		cut.stop(0);
		assertFalse(new FileCache(view).getFile(link + "media").exists());
		assertEquals(R.drawable.plus_icon, icon(view));
	}

	private static Intent intent(String link) {
		return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
				.putExtra("video", new String[] {"605", "Tendus", "Stretch the foot along the floor.", link, "#7B1FA2"});
	}

	private static int icon(VideoViewActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.img_video_sta)).getDrawable()).getCreatedFromResId();
	}
}
