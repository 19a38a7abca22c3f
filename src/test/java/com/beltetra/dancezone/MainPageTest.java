/*
 * Checks the main page's four bottom tabs against the ViewPager page, the title text and the
 * visibility of the title bar's settings and notifications buttons. Each tab is clicked in turn.
 * The settings and bell buttons are then used from the Updates page to open their screens.
 */
package com.beltetra.dancezone;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page's four tabs and the title bar's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	@Test
	public void tabsShowTheirPagesAndOnlyUpdatesHasTheTitleButtons() {
		AppHost.signIn();
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		TextView title = (TextView) main.findViewById(R.id.custom_title_txt);
		View setting = main.findViewById(R.id.butaction_setting);
		View bell = main.findViewById(R.id.butaction_notifications);
		assertEquals("Updates", title.getText().toString());

		// Clicking tab i shows page (i + 1) % 4. Showcase is page 1, and Updates, clicked last,
		// wraps to page 0, which is also the page shown at start.
		int[] tabs = {R.id.imgbut_menu, R.id.imgbut_member, R.id.imgbut_contact, R.id.imgbut_update};
		String[] titles = {"Showcase", "Lesson", "Join us", "Updates"};
		for (int i = 0; i < tabs.length; i++) {
			View tab = main.findViewById(tabs[i]);
			tab.performClick();
			AppHost.idle();
			assertEquals((i + 1) % 4, pager.getCurrentItem());
			assertEquals(titles[i], title.getText().toString());
			assertTrue(tab.isSelected());
			// Only the fourth click (i == 3) lands on Updates, the one page whose title bar shows
			// both buttons.
			int shown = i == 3 ? View.VISIBLE : View.GONE;
			assertEquals(shown, setting.getVisibility());
			assertEquals(shown, bell.getVisibility());
			if (i == 2) {
				// Off the Updates page a tap that reaches the hidden buttons opens nothing.
				setting.performClick();
				bell.performClick();
				assertNull(shadowOf(main).getNextStartedActivity());
			}
		}

		// The loop ends on Updates, so both buttons are visible again and each must open its
		// screen.
		setting.performClick();
		assertTrue(AppHost.next(main) instanceof UserSettingActivity);
		bell.performClick();
		assertTrue(AppHost.next(main) instanceof NotificationsActivity);
	}
}
