/*
 * Checks the Join us tab: the studio details it shows, the intent each contact row starts, and the
 * fallback to the stored studio when offline. openJoinUs and tapRow are shared helpers that the
 * other screen tests call to reach this page and to open a list row's screen. tap reads the intent
 * a row started without creating its activity, while the web rows go through AppHost.next so the
 * started WebviewActivity can be inspected.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.db.P2JoinUsDataDB;
import com.beltetra.model.P2JoinUsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Join us tab, its studio data and its rows. */
@RunWith(RobolectricTestRunner.class)
public class JoinUsTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	/** Signs in, loads the data as the splash screen does and taps the Join us tab; gives the main page. */
	static Activity openJoinUs() {
		AppHost.signIn();
		Activity main = AppHost.loadMainPage();
		// imgbut_contact is the Join us tab; idling lets its data load finish before callers read
		// the page.
		main.findViewById(R.id.imgbut_contact).performClick();
		AppHost.idle();
		return main;
	}

	/** Taps the row at a position of a screen's list and gives the screen it opened. */
	static Activity tapRow(Activity screen, int listId, int at) {
		ListView list = (ListView) screen.findViewById(listId);
		// The adapter builds the row view passed as the clicked view, and the position doubles as
		// the row id.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		return AppHost.next(screen);
	}

	/** Taps a row of the page and gives what it started. */
	private static Intent tap(Activity main, int row) {
		main.findViewById(row).performClick();
		// Only the intent is returned and no activity is created, so rows that leave the app can
		// still be checked.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void rowsShowTheStudioAndOpenTheirTargets() {
		Activity main = openJoinUs();
		assertEquals("Join us", ((TextView) main.findViewById(R.id.custom_title_txt)).getText().toString());
		assertEquals("021234567", ((TextView) main.findViewById(R.id.txt_phone)).getText().toString());
		// The email is read from the local store, which shows that the load saved the studio under
		// id 1.
		assertEquals("hello@studio.example", new P2JoinUsDataDB(main).getDataById("1").getEmail());

		assertEquals("tel:021234567", tap(main, R.id.ln_phone).getDataString());
		Intent mail = tap(main, R.id.ln_mail);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:hello@studio.example", mail.getDataString());
		assertEquals("line://user/dancestudio", tap(main, R.id.ln_line).getDataString());
		// Only the geo: scheme is checked, not the coordinates.
		assertTrue(tap(main, R.id.ln_map).getDataString().startsWith("geo:"));
		int[] rows = {R.id.ln_web, R.id.ln_fb, R.id.ln_tw, R.id.ln_youtube};
		String[] urls = {"https://studio.example/", "https://social.example/dancestudio",
				"https://micro.example/dancestudio", "https://video.example/dancestudio"};
		// Each web row opens the in-app web view with its address in the URL extra.
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Activity web = AppHost.next(main);
			assertTrue(web instanceof WebviewActivity);
			assertEquals(urls[i], web.getIntent().getStringExtra("URL"));
		}
		main.findViewById(R.id.imgJoinUs).performClick();
		Activity picture = AppHost.next(main);
		assertTrue(picture instanceof ImageViewActivity);
		// The picture shown full-screen is expected to come from the server's own address.
		assertTrue(picture.getIntent().getStringExtra("Romeo").startsWith(AppHost.server.url()));

		// Without the LINE app the tap says so.
		shadowOf(main.getApplication()).checkActivities(true);
		// With activity checking on, an intent that nothing can handle does not resolve, so the
		// chat-app row shows its toast instead of starting anything.
		main.findViewById(R.id.ln_line).performClick();
		assertEquals("Can't find LINE app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineTheTabShowsTheStoredStudio() {
		AppHost.signIn();
		Activity main = AppHost.loadMainPage();
		// Stored without a picture.
		P2JoinUsData studio = new P2JoinUsDataDB(main).getDataById("1");
		// The studio is stored again without a picture, so the offline tab must still fill in
		// without one.
		studio.setPicture(null);
		new P2JoinUsDataDB(main).addData(studio);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the tab is expected to read the stored studio rather than the
		// server.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.imgbut_contact).performClick();
		AppHost.idle();
		assertEquals("dancestudio", ((TextView) main.findViewById(R.id.txt_line)).getText().toString());
	}
}
