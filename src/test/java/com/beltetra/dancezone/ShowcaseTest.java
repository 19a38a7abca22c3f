package com.beltetra.dancezone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.db.P2ShowcaseDataDB;
import com.google.android.youtube.player.YouTubePlayerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** The Showcase tab lists the showcases, refreshes on a pull, and a tap cues the video. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {

	@Before
	public void setUp() {
		AppHost.setUp();
		AppHost.signIn();
	}

	@Test
	public void showcaseRowsRefreshAndTapCuesVideo() {
		MainPageActivity main = AppHost.loadMainPage();
		Fragment base = main.getSupportFragmentManager().findFragmentById(R.id.fragment_base);
		base.getView().findViewById(R.id.imgbut_menu).performClick();
		AppHost.idle();

		PullToRefreshListView pull = (PullToRefreshListView) base.getView().findViewById(R.id.list_showcase);
		ListView list = pull.getRefreshableView();
		ListAdapter before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		pull(pull);
		// The refresh loads the list again into a new adapter.
		assertNotSame(before, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// Newest first: 201 (185 s, 1204 views), then 202 (47 s, 1 view).
		int first = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(first, null, list);
		assertEquals("03:05", text(row, R.id.txt_showcase_duration));
		assertEquals("1204 Views", text(row, R.id.txt_showcase_viewc));
		View other = list.getAdapter().getView(first + 1, null, list);
		assertEquals("00:47", text(other, R.id.txt_showcase_duration));
		assertEquals("1 View", text(other, R.id.txt_showcase_viewc));

		list.performItemClick(row, first, list.getAdapter().getItemId(first));
		YoutubeViewActivity youtube = (YoutubeViewActivity) AppHost.next(main);
		AppHost.idle();
		assertEquals("1204 Views", text(youtube.getWindow().getDecorView(), R.id.txt_youtubeview));
		YouTubePlayerView player = (YouTubePlayerView) youtube.findViewById(R.id.youview_showcase);
		assertEquals("aBcDeFgHiJk", player.getPlayer().getCuedVideoId());

		// Offline with nothing stored, a pull keeps the rows shown.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new P2ShowcaseDataDB(main).removeAll();
		pull(pull);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	/**
	 * Drags the list down past its header and lets go, as a finger does. The events enter at the
	 * page's root: Robolectric draws nothing, so the pager never scrolls the page into the window.
	 */
	static void pull(PullToRefreshListView view) {
		View page = (View) view.getParent();
		float x = view.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 60; y <= 300; y += 60) {
			page.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, 300, 0));
		AppHost.idle();
		assertFalse(view.isRefreshing());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
