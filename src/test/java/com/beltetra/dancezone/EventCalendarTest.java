/*
 * Checks EventCalendarActivity's month grid after the member's data has been loaded the way the
 * splash screen does. Today's cell must have a red border, cells of this month show a dot only on
 * days with stored events, and tapping a day fills lv_data with that day's events. grid digs the
 * GridView out of the calendar fragment's view by walking its children, and tap clicks this
 * month's cell for a day number and reads back the list rows.
 */
package com.beltetra.dancezone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hirondelle.date4j.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EventCalendarActivity's month grid with dots on stored events; a tapped date lists them. */
@RunWith(RobolectricTestRunner.class)
public class EventCalendarTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	/**
	 * Depth-first search over the view tree; it returns the first GridView it meets, or null when
	 * there is none.
	 */
	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		// A view that is not a ViewGroup has no children, so the loop does not run for it.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps this month's day in the grid; gives the rows of lv_data as "time name". */
	private static List<String> tap(GridView grid, ListView list, int day) {
		// Cells are matched on this month as well as the day number, because the 42-cell grid also
		// draws days of the months on either side; a day 3 of the next month must not be tapped.
		int month = DateTime.today(TimeZone.getDefault()).getMonth();
		for (int i = 0; i < grid.getCount(); i++) {
			DateTime cell = (DateTime) grid.getItemAtPosition(i);
			if (cell.getMonth() == month && cell.getDay() == day) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		// Rows are read after the click, so they hold only the tapped day's events.
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txt_time)).getText() + " "
					+ ((TextView) row.findViewById(R.id.txt_name)).getText());
		}
		return rows;
	}

	@Test
	public void datesWithStoredEventsShowDotsAndATappedDateListsThem() {
		AppHost.signIn();
		// Loading the main page stores the events that the calendar reads.
		AppHost.loadMainPage();
		EventCalendarActivity screen = Robolectric.buildActivity(EventCalendarActivity.class).setup().get();
		AppHost.idle();
		GridView grid = grid(screen.getSupportFragmentManager().findFragmentById(R.id.calendar1).getView());
		ListView list = (ListView) screen.findViewById(R.id.lv_data);
		// Six weeks of seven days.
		assertEquals(42, grid.getCount());

		// Stored by the load this month: activities on the 8th, the 22nd and today, the study on the 3rd.
		DateTime today = DateTime.today(TimeZone.getDefault());
		Set<Integer> eventDays = new HashSet<Integer>(Arrays.asList(3, 8, 22, today.getDay()));
		// Each cell is drawn into the previous one, as a recycling grid does.
		View cell = null;
		for (int i = 0; i < grid.getCount(); i++) {
			DateTime day = (DateTime) grid.getItemAtPosition(i);
			// Passing the previous cell back as convertView checks that a reused cell resets its
			// border and its dot.
			cell = grid.getAdapter().getView(i, cell, grid);
			if (day.isSameDayAs(today)) {
				assertEquals(R.drawable.red_border, shadowOf(cell.getBackground()).getCreatedFromResId());
			}
			if (day.getMonth() == today.getMonth()) {
				// For days of this month the dot (tv2) must be visible exactly when the day is in
				// eventDays; the date string names the failing cell.
				assertEquals(day.toString(), eventDays.contains(day.getDay()),
						cell.findViewById(R.id.tv2).getVisibility() == View.VISIBLE);
			}
		}

		assertTrue(tap(grid, list, 8).contains("7:30 PM Salsa social night"));
		assertTrue(tap(grid, list, 3).contains("4:00 PM Kids Monday"));
		// Finds the smallest day number without events: if today were the 1st, it would skip 1 and
		// stop at 2.
		int empty = 1;
		while (eventDays.contains(empty)) {
			empty++;
		}
		assertEquals(0, tap(grid, list, empty).size());
	}
}
