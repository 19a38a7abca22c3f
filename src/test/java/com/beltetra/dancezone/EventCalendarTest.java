package com.beltetra.dancezone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2StudiesData;

import hirondelle.date4j.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: EventCalendarActivity's month grid; a tapped date reads its stored activities and studies. */
@RunWith(RobolectricTestRunner.class)
public class EventCalendarTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static List<String> ids(List<?> rows) {
		List<String> ids = new ArrayList<String>();
		for (Object row : rows) {
			ids.add(row instanceof P2ActivityData ? ((P2ActivityData) row).getId() : ((P2StudiesData) row).getId());
		}
		return ids;
	}

	@Test
	public void todaysCellAndATappedDateReadsItsStoredEvents() {
		// The loader stores the calendar of the month DateTime.now() gives: this month, not 1970's.
		AppHost.signIn();
		Context context = AppHost.loadMainPage();
		DatabaseHelper db = new DatabaseHelper(context);
		assertTrue(ids(db.getP2StudiesRT().queryForAll()).contains("901"));

		// One stored activity and one stored study moved to today's midnight, the time a tap gives.
		Date midnight = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
		P2ActivityData activity = db.getP2ActivityDataRT().queryForId("301");
		activity.setStart_time(midnight);
		db.getP2ActivityDataRT().update(activity);
		P2StudiesData study = db.getP2StudiesRT().queryForId("901");
		study.setStart(midnight);
		db.getP2StudiesRT().update(study);

		EventCalendarActivity screen = Robolectric.buildActivity(EventCalendarActivity.class).setup().get();
		AppHost.idle();
		GridView grid = grid(screen.getSupportFragmentManager().findFragmentById(R.id.calendar1).getView());
		assertEquals(42, grid.getCount());
		int today = -1;
		for (int i = 0; i < grid.getCount(); i++) {
			if (((DateTime) grid.getItemAtPosition(i)).isSameDayAs(DateTime.today(TimeZone.getDefault()))) {
				today = i;
			}
		}
		View cell = grid.getAdapter().getView(today, null, grid);
		assertEquals(R.drawable.red_border, shadowOf(cell.getBackground()).getCreatedFromResId());

		grid.performItemClick(cell, today, today);
		assertEquals(Arrays.asList("301"), ids((List<?>) ReflectionHelpers.getField(screen, "ac_arr")));
		assertEquals(Arrays.asList("901"), ids((List<?>) ReflectionHelpers.getField(screen, "stu_arr")));
	}
}
