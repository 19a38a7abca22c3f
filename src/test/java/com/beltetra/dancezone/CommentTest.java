/*
 * Opens the comment screen for item 103 directly with an intent, then checks loading with avatars,
 * posting, the refusal of an empty comment and a post made while the server cannot be reached.
 * Each test compares against AppHost.server.comments before and after, so none depends on how many
 * comments earlier tests left behind. setUp signs the member in before every test.
 */
package com.beltetra.dancezone;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The comments of an item. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private static final String ITEM = "103";

	@Before
	public void setUp() {
		AppHost.setUp();
		AppHost.signIn();
	}

	@Test
	public void commentsLoadWithAvatarsAndAPostedOneShows() {
		CommentActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.lv_comment);
		int before = AppHost.server.comments(ITEM).size();
		// The list is expected to show each comment the server holds for the item.
		assertEquals(before, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Idling lets the queued avatar load finish before the row's image is read.
		AppHost.idle();
		// The avatar host's picture of the comment's author (96 px wide), not the blank placeholder.
		assertEquals(96, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_comment_user)).getDrawable())
				.getBitmap().getWidth());

		((EditText) screen.findViewById(R.id.edt_comment)).setText("See you on the floor");
		// Idling lets the post finish and the list refresh before the counts are compared.
		screen.findViewById(R.id.btn_post).performClick();
		AppHost.idle();
		assertEquals(before + 1, AppHost.server.comments(ITEM).size());
		ListAdapter rows = list.getAdapter();
		assertEquals(before + 1, rows.getCount());
		// The new comment is the last row, at index before.
		assertEquals("See you on the floor", ((TextView) rows.getView(before, null, list)
				.findViewById(R.id.textv_commentdetail)).getText().toString());
	}

	@Test
	public void emptyCommentIsRefused() {
		CommentActivity screen = open();
		int before = AppHost.server.comments(ITEM).size();
		// Nothing was typed, so the post is refused with a toast and the server's count stays the
		// same.
		screen.findViewById(R.id.btn_post).performClick();
		assertEquals("Please fill your comment first..!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, AppHost.server.comments(ITEM).size());
	}

	@Test
	public void commentPostedWhileTheServerIsUnreachableIsLostWithoutACrash() {
		CommentActivity screen = open();
		int before = AppHost.server.comments(ITEM).size();
		((EditText) screen.findViewById(R.id.edt_comment)).setText("Lost on the way");
		// Inside unreachable, calls to the server's port are routed to a closed local port, so the
		// post fails; the test passes when no exception escapes and the server gained no comment.
		AppHost.unreachable(() -> {
			screen.findViewById(R.id.btn_post).performClick();
			AppHost.idle();
		});
		assertEquals(before, AppHost.server.comments(ITEM).size());
	}

	/**
	 * Builds the screen with the id_activities extra it reads, then idles so its first load of
	 * comments has finished before any test reads the list.
	 */
	private static CommentActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		intent.putExtra("id_activities", ITEM);
		CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		AppHost.idle();
		return screen;
	}
}
