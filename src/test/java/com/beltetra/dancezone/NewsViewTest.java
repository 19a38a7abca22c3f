/*
 * Opens NewsViewActivity on one news item fetched through NewsDao. It checks liking, the picture
 * viewer, the comments screen and Facebook sharing against AppHost.server. Like state and counts
 * are compared before and after each click, so the tests hold whatever starting state the server
 * has. tearDown clears any Facebook session a test opened, so the next test starts without one.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.dao.NewsDao;
import com.beltetra.helper.SharedPreferencesHelper;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Reading one news item. */
@RunWith(RobolectricTestRunner.class)
public class NewsViewTest {

	/**
	 * The id of the news item that every test opens and asks the server about.
	 */
	private static final String NEWS = "103";

	@Before
	public void setUp() {
		AppHost.setUp();
		AppHost.signIn();
	}

	@After
	public void tearDown() {
		Session.setActiveSession(null);
	}

	@Test
	public void likeUnlikePictureAndComments() {
		NewsViewActivity view = open();
		View like = view.findViewById(R.id.imageB_like_view);
		TextView count = (TextView) view.findViewById(R.id.txt_countlike_view);
		int before = AppHost.server.likeCount(NEWS);
		// Whether user "11" already likes the item decides the button's selected state and which
		// way the first click moves the count.
		boolean liked = AppHost.server.likedBy(NEWS, "11");
		assertEquals(liked, like.isSelected());
		assertEquals(String.valueOf(before), count.getText().toString());

		like.performClick();
		// Example: with 4 likes and not yet liked, the first click must give 5, and the second
		// click brings the count back to 4.
		int after = liked ? before - 1 : before + 1;
		assertEquals(after, AppHost.server.likeCount(NEWS));
		assertEquals(String.valueOf(after), count.getText().toString());
		like.performClick();
		assertEquals(before, AppHost.server.likeCount(NEWS));
		assertEquals(String.valueOf(before), count.getText().toString());

		view.findViewById(R.id.imgv_feedpic_view).performClick();
		Activity image = AppHost.next(view);
		assertTrue(image instanceof ImageViewActivity);
		// The viewer's first child is an ImageView holding a decoded bitmap 320 pixels wide.
		View picture = ((ViewGroup) image.findViewById(R.id.layout)).getChildAt(0);
		assertEquals(320, ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap().getWidth());
		// Two taps on the picture must leave the viewer open.
		picture.performClick();
		picture.performClick();
		assertFalse(image.isFinishing());

		view.findViewById(R.id.imageB_comment_view).performClick();
		Activity comments = AppHost.next(view);
		assertTrue(comments instanceof CommentActivity);
		// The comment list shows one row for each comment the server holds for the item.
		assertEquals(AppHost.server.comments(NEWS).size(),
				((ListView) comments.findViewById(R.id.lv_comment)).getAdapter().getCount());
	}

	@Test
	public void likeAndUnlikeWhileTheServerIsUnreachableChangeNothingThere() {
		NewsViewActivity view = open();
		int before = AppHost.server.likeCount(NEWS);
		// Both clicks fall inside unreachable, so an unchanged server count afterwards shows that
		// neither change reached it.
		AppHost.unreachable(() -> {
			view.findViewById(R.id.imageB_like_view).performClick();
			view.findViewById(R.id.imageB_like_view).performClick();
		});
		assertEquals(before, AppHost.server.likeCount(NEWS));
	}

	@Test
	public void shareNeedsAFacebookSession() {
		NewsViewActivity view = open();
		View share = view.findViewById(R.id.imageB_shared_view);
		// The last built dialog is kept so that a newly built share dialog can be told apart from
		// it.
		WebDialog earlier = WebDialog.getLastBuiltForTest();
		share.performClick();
		assertEquals("Please log in with facebook.", ShadowToast.getTextOfLatestToast());
		// Without a session, sharing shows the toast and builds no dialog.
		assertSame(earlier, WebDialog.getLastBuiltForTest());

		Map<String, String> profile = new HashMap<String, String>();
		profile.put("id", "100000000000012");
		profile.put("name", "Pat Pro");
		// Opening a test session with a Graph user lets the second click build and show the share
		// dialog.
		Session.openForTest(view, new GraphUser(profile));
		share.performClick();
		WebDialog dialog = WebDialog.getLastBuiltForTest();
		assertNotSame(earlier, dialog);
		assertTrue(dialog.isShowing());
	}

	/** Opens the item as the feed does, with the news object the server gives. */
	private static NewsViewActivity open() {
		// The token saved at sign-in authorises the NewsDao fetch.
		String token = new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).LoadSharedPreference("token");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsViewActivity.class);
		// The fetched object goes into the intent under obj_news, the same way the feed passes it.
		intent.putExtra("obj_news", new NewsDao(RuntimeEnvironment.getApplication()).getDataById(token, NEWS));
		return Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
	}
}
