/*
 * Exercises the feed list on the Updates tab: its row count, pull-to-refresh, opening each item
 * type, and showing stored rows when offline. The feed adapter is reached through the
 * HeaderViewListAdapter that wraps it inside the pull-to-refresh list. Row text is read by
 * building rows through getView. Helpers send raw touch events for the pull gesture and map each
 * feed type to the object it carries.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.controller.FeedsListAdapter;
import com.beltetra.db.P2FeedsDataDB;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.Comment;
import com.beltetra.model.P2FeedsData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news feed on the Updates tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

	@Before
	public void setUp() {
		AppHost.setUp();
		AppHost.signIn();
	}

	@Test
	public void feedListsItemsRefreshesAndOpensEachKind() {
		MainPageActivity main = AppHost.loadMainPage();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.list_news);
		ListView list = pull.getRefreshableView();
		FeedsListAdapter rows = adapter(list);
		// Ten rows is the size of the feed that the main page loads.
		assertEquals(10, rows.getCount());
		// A comment made elsewhere shows on the first row after a pull.
		int comments = Integer.parseInt(text(rows, 0, R.id.txt_countcomment));
		// The comment is posted directly through Comment, outside the list, so only a refresh can
		// make the new count appear.
		new Comment().setComment(new SharedPreferencesHelper(main).LoadSharedPreference("token"),
				objectId(rows.getItem(0)), "Pulled in");
		pullDown(pull);
		AppHost.idle();
		// The adapter is fetched again after the refresh instead of reusing the old reference.
		rows = adapter(list);
		assertEquals(String.valueOf(comments + 1), text(rows, 0, R.id.txt_countcomment));

		// Each call opens the first row of one type. The checked field on the opened screen must
		// show that item's message or name.
		open(main, list, rows, "news", NewsViewActivity.class, R.id.txt_feeddesc_view);
		open(main, list, rows, "showcase", YoutubeViewActivity.class, R.id.txt_youtubename);
		open(main, list, rows, "activity", ActivitiesSpotActivity.class, R.id.txt_nameAc);
	}

	@Test
	public void offlineFeedComesFromTheStore() {
		AppHost.loadMainPage();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the freshly built main page read its feed from the store.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		AppHost.idle();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.list_news);
		ListView list = pull.getRefreshableView();
		assertEquals(10, adapter(list).getCount());

		// With the store emptied too, a pull keeps the rows shown.
		new P2FeedsDataDB(main).removeAll();
		pullDown(pull);
		AppHost.idle();
		assertEquals(10, adapter(list).getCount());
	}

	/** Drags the list down from its top and lets go, as a finger would. */
	private static void pullDown(View view) {
		// One timestamp serves as both the down time and the event time of every event.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves in 40-pixel steps from y = 40 to y = 640, sixteen moves in all, starting from a
		// touch at y = 10, so the list sees a long downward drag.
		for (int y = 40; y <= 640; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
	}

	private static FeedsListAdapter adapter(ListView list) {
		// The list's adapter is the header wrapper around the feed adapter, so it must be
		// unwrapped before the cast.
		return (FeedsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(FeedsListAdapter rows, int i, int id) {
		// Builds a fresh row view, with no convertView and no parent, and reads one TextView from
		// it.
		return ((TextView) rows.getView(i, null, null).findViewById(id)).getText().toString();
	}

	private static String objectId(P2FeedsData item) {
		// Any feed type other than news or showcase is read as an activity.
		return item.getType().equals("news") ? item.getNews().getId()
				: item.getType().equals("showcase") ? item.getShowcase().getId() : item.getActivity().getId();
	}

	private static String name(P2FeedsData item) {
		// Returns what the opened screen displays: the news message, or the showcase or activity
		// name.
		return item.getType().equals("news") ? item.getNews().getMessage()
				: item.getType().equals("showcase") ? item.getShowcase().getName() : item.getActivity().getName();
	}

	/** Taps the first row of the type and checks the screen shows that item. */
	private static void open(Activity main, ListView list, FeedsListAdapter rows, String type,
			Class<? extends Activity> screen, int field) {
		int i = 0;
		// Scans forward to the first row of the type, so the feed must hold at least one such row.
		while (!rows.getItem(i).getType().equals(type)) {
			i++;
		}
		// The click position adds the header count, because the list counts its headers while the
		// adapter index does not.
		list.performItemClick(rows.getView(i, null, list), i + list.getHeaderViewsCount(), i);
		Activity opened = AppHost.next(main);
		assertTrue(screen.isInstance(opened));
		assertEquals(name(rows.getItem(i)), ((TextView) opened.findViewById(field)).getText().toString());
	}
}
