/*
 * Goes from the Join us page to the month's activity list, checks which seeded activities it shows
 * and that each row's day matches its start time, then opens one activity to join it, unjoin it
 * and reach its comments. Each screen is created from the intent the previous tap started, through
 * AppHost.next. The join state is read back from AppHost.server rather than from the screen.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.model.P2ActivityData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Join us, Activities: the month's list, an activity, join, unjoin and comments. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Before
	public void setUp() {
		// Starts the shared server once per class loader and makes AsyncTasks run inline, so every
		// load a tap triggers has finished before the next assertion runs.
		AppHost.setUp();
	}

	@Test
	public void monthListOpensAnActivityThatJoinsUnjoinsAndComments() {
		Activity main = JoinUsTest.openJoinUs();
		main.findViewById(R.id.ln_activities).performClick();
		Activity month = AppHost.next(main);
		ListView list = (ListView) month.findViewById(R.id.list_activities);
		ListAdapter rows = list.getAdapter();
		List<String> ids = new ArrayList<String>();
		// Every row's id is collected, so the checks below hold whatever order the list puts the
		// activities in.
		for (int i = 0; i < rows.getCount(); i++) {
			P2ActivityData item = (P2ActivityData) rows.getItem(i);
			ids.add(item.getId());
			// The row's day is the day of the activity's start.
			TextView day = (TextView) rows.getView(i, null, list).findViewById(R.id.txt_date);
			assertEquals(new SimpleDateFormat("dd", Locale.US).format(item.getStart_time()), day.getText().toString());
		}
		assertTrue(ids.containsAll(Arrays.asList("301", "302", "303")));
		assertFalse(ids.contains("304") || ids.contains("305"));

		// The row is found through the collected ids rather than a fixed position, because the
		// test does not fix the list's order.
		Activity spot = JoinUsTest.tapRow(month, R.id.list_activities, ids.indexOf("301"));
		assertEquals("Salsa social night", ((TextView) spot.findViewById(R.id.txt_nameAc)).getText().toString());
		// The join button toggles: the first tap adds member 11 to activity 301's joins and shows
		// the Success toast, and the second tap removes the member again.
		spot.findViewById(R.id.btn_join).performClick();
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.server.joins("301").contains("11"));
		spot.findViewById(R.id.btn_join).performClick();
		assertFalse(AppHost.server.joins("301").contains("11"));

		spot.findViewById(R.id.btn_comment).performClick();
		Activity comments = AppHost.next(spot);
		assertTrue(comments instanceof CommentActivity);
		// The comment screen learns which activity to load from the id_activities extra, so the id
		// must travel with the intent.
		assertEquals("301", comments.getIntent().getStringExtra("id_activities"));
	}
}
