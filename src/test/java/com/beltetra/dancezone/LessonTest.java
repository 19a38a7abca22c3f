/*
 * Follows the member area from the lesson list through a lesson's chapters and a chapter's videos
 * to the player and the upgrade form, then reopens the lesson and the player offline. The first
 * test is one long run because its offline part needs what the online part stored: the chapters
 * saved by the first visit and the file the player downloaded. The second test checks only the
 * upgrade form's validation, with no navigation. click creates each next screen from the intent a
 * row tap started and idles so its loads have finished.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.beltetra.db.P2LessonDataDB;
import com.beltetra.helper.FileCache;
import com.beltetra.model.P2VideoData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lesson tab, a lesson's chapters, a chapter's videos, the player and the upgrade form. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

	@Before
	public void setUp() {
		AppHost.setUp();
		AppHost.signIn();
	}

	@Test
	public void lessonChapterVideoPlayDownloadAndUpgrade() {
		MainPageActivity main = AppHost.loadMainPage();
		Fragment base = main.getSupportFragmentManager().findFragmentById(R.id.fragment_base);
		// imgbut_member switches the base fragment to the lesson list; idling lets its load
		// finish.
		base.getView().findViewById(R.id.imgbut_member).performClick();
		AppHost.idle();

		// Lesson 401 "Hip Hop Basics" is the first row; its chapters are 501 and 502.
		ListView lessons = ((PullToRefreshListView) base.getView().findViewById(R.id.list_lesson)).getRefreshableView();
		// Positions in the pull-to-refresh list include its header rows, so the first lesson sits
		// right after them.
		LessonViewActivity lesson = (LessonViewActivity) click(main, lessons, lessons.getHeaderViewsCount());
		assertEquals("Hip Hop Basics", text(lesson, R.id.custom_title_txt));
		ListView chapters = (ListView) lesson.findViewById(R.id.list_chapter);
		assertEquals(2, chapters.getAdapter().getCount());

		// Chapter 501 holds 601 (can_see "1") and 602 (can_see "0").
		LessonVideoActivity videos = (LessonVideoActivity) click(lesson, chapters, 0);
		ListView list = (ListView) videos.findViewById(R.id.list_video);
		assertEquals(2, list.getAdapter().getCount());
		// When the first row's fade-in ends, the second row still loads its own thumbnail.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		// The first thumbnail's fade is run to its end by starting it at 0 and asking for the
		// transformation at its full duration; the check that follows requires the second row's
		// view to still hold a pending load of its own thumbnail afterwards.
		Animation fade = first.findViewById(R.id.img_video_thumb).getAnimation();
		fade.setStartTime(0);
		fade.getTransformation(fade.computeDurationHint(), new Transformation());
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) second.findViewById(R.id.img_video_thumb))
				.startsWith(((P2VideoData) list.getAdapter().getItem(1)).getThumb() + "_"));

		// 601: the player streams its link; a tap downloads it into the file cache.
		P2VideoData open = (P2VideoData) list.getAdapter().getItem(0);
		VideoActivity player = (VideoActivity) click(videos, list, 0);
		// Online, the player is given the remote link as a URI rather than a local path.
		assertEquals(open.getLink(), shadowOf((VideoView) player.findViewById(R.id.videov_lesson)).getVideoURIString());
		// A stream that fails to prepare takes the buffering dialog down.
		shadowOf((VideoView) player.findViewById(R.id.videov_lesson)).getOnErrorListener()
				.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// Invoking the error listener directly must dismiss the buffering dialog shown while the
		// stream prepared.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The cache file is keyed by the link with "media" appended, which is where the check
		// below finds the player's download.
		File file = new FileCache(player).getFile(open.getLink() + "media");
		player.findViewById(R.id.imgv_video_status).performClick();
		AppHost.idle();
		// A non-empty file and the selected status icon together show that the download finished.
		assertTrue(file.length() > 0);
		assertTrue(player.findViewById(R.id.imgv_video_status).isSelected());

		// 602: the upgrade form, filled from the member's profile, reaches the server.
		VideoPermissionActivity form = (VideoPermissionActivity) click(videos, list, 1);
		// Counted first because the server's list is shared with other tests.
		int before = AppHost.server.upgradeRequests().size();
		// Submitted without typing anything: the name, phone and email come from the member's
		// profile.
		form.findViewById(R.id.but_submit_user).performClick();
		AppHost.idle();
		List<Map<String, String>> sent = AppHost.server.upgradeRequests();
		assertEquals(before + 1, sent.size());
		// The newest request is the last entry.
		Map<String, String> request = sent.get(sent.size() - 1);
		assertEquals("Mint Member", request.get("name"));
		assertEquals("0812345678", request.get("phone_number"));
		assertEquals("member@dancezone.test", request.get("email"));
		assertEquals("Success", ShadowToast.getTextOfLatestToast());

		// Offline, the lesson's chapters come from the store and the player plays the download.
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// The screens are rebuilt from their old intents, so they start again with no network.
		lesson = Robolectric.buildActivity(LessonViewActivity.class, lesson.getIntent()).setup().get();
		AppHost.idle();
		// Both chapters come from the store that the online visit filled.
		assertEquals(2, ((ListView) lesson.findViewById(R.id.list_chapter)).getAdapter().getCount());
		player = Robolectric.buildActivity(VideoActivity.class, player.getIntent()).setup().get();
		// Offline, with a download present, the player is given the file's path instead of the
		// link.
		assertEquals(file.getPath(), shadowOf((VideoView) player.findViewById(R.id.videov_lesson)).getVideoPath());
		assertTrue(player.findViewById(R.id.imgv_video_status).isSelected());

		// The next tap deletes the download.
		player.findViewById(R.id.imgv_video_status).performClick();
		// The file is deleted on the tap itself, so no idle is needed before the check.
		assertFalse(file.exists());
		assertFalse(player.findViewById(R.id.imgv_video_status).isSelected());

		// Offline with no download, the buffering dialog goes with the message.
		player = Robolectric.buildActivity(VideoActivity.class, player.getIntent()).setup().get();
		// The player was rebuilt after the deletion, so it has neither a file nor a network.
		assertEquals("No Internet Connection...!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With the store emptied too, a pull keeps the lessons shown.
		int shown = lessons.getAdapter().getCount();
		// With the stored lessons emptied as well, a failed offline pull must leave the row count
		// as it was.
		new P2LessonDataDB(main).removeAll();
		ShowcaseTest.pull((PullToRefreshListView) base.getView().findViewById(R.id.list_lesson));
		assertEquals(shown, lessons.getAdapter().getCount());
	}

	@Test
	public void upgradeFormMistakesSendNothing() {
		// Built directly with no intent, so only the form's own validation runs.
		VideoPermissionActivity form = Robolectric.buildActivity(VideoPermissionActivity.class).setup().get();
		int before = AppHost.server.upgradeRequests().size();
		EditText email = (EditText) form.findViewById(R.id.edt_submit_userem);
		EditText phone = (EditText) form.findViewById(R.id.edt_submit_userph);

		// This address lacks a domain suffix and must get the email toast.
		email.setText("member@dancezone");
		form.findViewById(R.id.but_submit_user).performClick();
		assertEquals("Invalid Email...!", ShadowToast.getTextOfLatestToast());

		email.setText("member@dancezone.test");
		// A nine-digit phone gets the phone toast while the email is valid; the ten-digit
		// 0812345678 from the profile passed in the first test.
		phone.setText("081234567");
		form.findViewById(R.id.but_submit_user).performClick();
		assertEquals("Invalid Phone number...!", ShadowToast.getTextOfLatestToast());

		// Idling first, so any queued send would have reached the server before the count is
		// compared.
		AppHost.idle();
		assertEquals(before, AppHost.server.upgradeRequests().size());
	}

	/** Taps a row of a list and creates the screen it opens. */
	private static Activity click(Activity from, ListView list, int position) {
		// The item id comes from the adapter, for listeners that read the id rather than the
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		Activity next = AppHost.next(from);
		AppHost.idle();
		return next;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
