package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.controller.CalendarAdapter;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2GroupData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join us, Calendar: the month grid, its events and dots, other months, a day's list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private CalendarActivity calendar;
	/**
	 * Seeded dates are days of the current month, counted from this first day.
	 */
	private final LocalDate thisMonth = LocalDate.now().withDayOfMonth(1);

	@Before
	public void setUp() {
		AppHost.setUp();
		Activity main = JoinUsTest.openJoinUs();
		main.findViewById(R.id.ln_calendar).performClick();
		calendar = (CalendarActivity) AppHost.next(main);
		AppHost.idle();
	}

	/** The grid cell of a date, as drawn. */
	private View cell(LocalDate day) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		// A date's grid position is its index in dayString, which holds ISO "yyyy-MM-dd" strings.
		// A date not on the grid gives -1.
		return grid.getAdapter().getView(CalendarAdapter.dayString.indexOf(day.toString()), null, grid);
	}

	private void tapDay(LocalDate day) {
		int at = CalendarAdapter.dayString.indexOf(day.toString());
		((GridView) calendar.findViewById(R.id.gridview)).performItemClick(cell(day), at, at);
		AppHost.idle();
	}

	/** Taps the row of the day's list with that name and gives the screen it opened. */
	private Activity tapRow(String name) {
		ListAdapter rows = ((ListView) calendar.findViewById(R.id.listViewData)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows of the day's list are maps, and their "strDesc" entry holds the shown name.
			if (name.equals(((Map<?, ?>) rows.getItem(i)).get("strDesc"))) {
				return JoinUsTest.tapRow(calendar, R.id.listViewData, i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private String title() {
		return ((TextView) calendar.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void monthEventsDotsOtherMonthsAndADaysList() {
		// Seeded: activity 301 and a study of group 803 on the 8th, studies only on the 3rd and 17th
		// (activity 302 is today).
		LocalDate salsa = thisMonth.withDayOfMonth(8);
		// Today has activity 302 and so a dot. If today is the 3rd, the 17th is used as the
		// study-only day instead.
		LocalDate studyOnly = thisMonth.withDayOfMonth(LocalDate.now().getDayOfMonth() == 3 ? 17 : 3);
		assertTrue(calendar.items.contains(studyOnly.toString()));
		// The 22nd also holds an event.
		assertTrue(calendar.items.contains(thisMonth.withDayOfMonth(22).toString()));
		// A dot marks days with activities; a day with only a study has none.
		assertEquals(View.VISIBLE, cell(salsa).findViewById(R.id.calendar_dot).getVisibility());
		assertEquals(View.INVISIBLE, cell(studyOnly).findViewById(R.id.calendar_dot).getVisibility());

		tapDay(salsa);
		Activity spot = tapRow("Salsa social night");
		assertTrue(spot instanceof ActivitiesSpotActivity);
		assertEquals("301", ((P2ActivityData) spot.getIntent().getSerializableExtra("obj_activity")).getId());
		Activity study = tapRow("Adults Evening");
		assertTrue(study instanceof StudyActivity);
		assertEquals("803", ((P2GroupData) study.getIntent().getSerializableExtra("obj_group")).getId());

		calendar.findViewById(R.id.next).performClick();
		AppHost.idle();
		LocalDate next = thisMonth.plusMonths(1);
		assertTrue(calendar.items.contains(next.withDayOfMonth(5).toString()));
		assertTrue(calendar.items.contains(next.withDayOfMonth(10).toString()));
		assertTrue(calendar.dot.contains(next.withDayOfMonth(5).toString()));

		calendar.findViewById(R.id.previous).performClick();
		// One step forward and two back land on the month before the current one.
		calendar.findViewById(R.id.previous).performClick();
		AppHost.idle();
		LocalDate previous = thisMonth.minusMonths(1);
		// The title starts with the month's full name in the default locale.
		assertTrue(title().startsWith(previous.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault())));
		assertTrue(calendar.items.contains(previous.withDayOfMonth(15).toString()));
		assertTrue(calendar.items.contains(previous.withDayOfMonth(20).toString()));
	}

	@Test
	public void gridHoldsWholeWeeksAndATapOnTheLastMonthsDayTurnsBack() {
		// Find a month whose grid begins with days of the month before.
		LocalDate shown = thisMonth;
		// The grid starts on a Sunday. It begins with the shown month's 1st only when that day is
		// a Sunday, so the loop steps on until a month starts on another weekday.
		while (CalendarAdapter.dayString.get(0).equals(shown.toString())) {
			calendar.findViewById(R.id.next).performClick();
			AppHost.idle();
			shown = shown.plusMonths(1);
		}
		int days = CalendarAdapter.dayString.size();
		// The grid holds whole weeks, Sunday to Saturday, at most six of them: 6 x 7 = 42 cells.
		assertEquals(0, days % 7);
		assertEquals(DayOfWeek.SUNDAY, LocalDate.parse(CalendarAdapter.dayString.get(0)).getDayOfWeek());
		assertTrue(CalendarAdapter.dayString.contains(shown.toString()));
		assertTrue(CalendarAdapter.dayString.contains(shown.withDayOfMonth(shown.lengthOfMonth()).toString()));
		assertTrue(days <= 42);

		// The first cell belongs to the month before, so tapping it turns the title back one
		// month.
		tapDay(LocalDate.parse(CalendarAdapter.dayString.get(0)));
		assertTrue(title().startsWith(shown.minusMonths(1).getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault())));
	}

	@Test
	public void monthStepsFromTheLastDayAndOfflineWithNothingStored() {
		// From the 31st, next and previous go to the neighbouring month, also when it is shorter.
		calendar.month.set(2025, Calendar.JANUARY, 31);
		calendar.findViewById(R.id.next).performClick();
		AppHost.idle();
		assertEquals("February 2025", title());
		// Going back from March 31 must likewise give February, not March.
		calendar.month.set(2025, Calendar.MARCH, 31);
		calendar.findViewById(R.id.previous).performClick();
		AppHost.idle();
		assertEquals("February 2025", title());

		// Offline with no calendar stored, the month still changes.
		calendar.getSharedPreferences("dancezone_tinydb", Context.MODE_PRIVATE).edit().clear().commit();
		shadowOf((ConnectivityManager) calendar.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		calendar.findViewById(R.id.next).performClick();
		AppHost.idle();
		// The month changes even when there is no data to show for it.
		assertEquals("March 2025", title());
	}
}
