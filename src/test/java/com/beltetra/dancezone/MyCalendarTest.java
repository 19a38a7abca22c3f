package com.beltetra.dancezone;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyCalendarActivity by explicit intent: its screen and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class MyCalendarTest {

	@Test
	public void screenFillsItsOptionsMenu() {
		MyCalendarActivity screen = Robolectric.buildActivity(MyCalendarActivity.class).setup().get();
		// The window hands the activity an empty menu to fill, as when the menu key is pressed.
		Menu menu = new RoboMenu(screen);
		// Returning true means the menu is shown. The menu holds exactly one item.
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// The item has no action of its own.
		assertFalse(shadowOf(screen).clickMenuItem(R.id.action_settings));
		// Besides returning false, the tap starts no screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
