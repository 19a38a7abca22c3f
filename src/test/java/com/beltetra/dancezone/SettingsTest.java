/*
 * Exercises UserSettingActivity: its four notification switches, cache clearing, account editing
 * and logout. Results are checked against AppHost.server's stored settings for user "11" and
 * against SharedPreferencesHelper. KEYS and SWITCHES are parallel arrays, so the switch at index i
 * shows and sends the setting named at the same index. Tests open the screen either from the gear
 * button or directly, then idle before reading the switches. tearDown clears the Facebook session
 * that some tests open.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.Switch;

import com.beltetra.helper.SharedPreferencesHelper;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the gear button on Updates. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Index i of KEYS and of SWITCHES must name the same setting. Reordering one array without the
	 * other breaks every switch check.
	 */
	private static final String[] KEYS = {"new_update", "new_showcase", "new_lesson", "news_from_dancezone"};
	private static final int[] SWITCHES = {R.id.Swct_news_notiset, R.id.Swct_showc_notiset,
			R.id.Swct_less_notiset, R.id.Swct_dance_notiset};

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
	public void gearButtonOpensSettingsThatToggleClearEditAndLogOut() throws Exception {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		AppHost.idle();
		Map<String, String> before = AppHost.server.settings("11");
		main.findViewById(R.id.butaction_setting).performClick();
		Activity settings = AppHost.next(main);
		assertTrue(settings instanceof UserSettingActivity);
		AppHost.idle();
		for (int i = 0; i < KEYS.length; i++) {
			// A switch is on exactly when its stored value is "1", and clicking it must store the
			// opposite value.
			assertEquals(before.get(KEYS[i]).equals("1"), switchAt(settings, i).isChecked());
			switchAt(settings, i).performClick();
			assertEquals(before.get(KEYS[i]).equals("1") ? "0" : "1", AppHost.server.settings("11").get(KEYS[i]));
		}

		String picture = "http://picture.test/cached.png";
		// A one-byte entry is saved to the image loader's disk cache so that the clear button can
		// be seen to remove it.
		ImageLoader.getInstance().getDiskCache().save(picture, new ByteArrayInputStream(new byte[] {1}), null);
		settings.findViewById(R.id.but_ccache_memoset).performClick();
		assertFalse(ImageLoader.getInstance().getDiskCache().get(picture).exists());
		assertEquals("Success..!", ShadowToast.getTextOfLatestToast());

		String token = new SharedPreferencesHelper(settings).LoadSharedPreference("token");
		settings.findViewById(R.id.but_accset_edit).performClick();
		WebView web = (WebView) AppHost.next(settings).findViewById(R.id.webViewJoinUS);
		// The edit page loads the edit URL with the current token passed as auth_token.
		assertEquals("https://app-api.example/user_edit?auth_token=" + token, shadowOf(web).getLastLoadedUrl());

		// An open test session lets the checks below confirm that logout closes it.
		Session session = Session.openForTest(settings, new GraphUser(Collections.singletonMap("id", "100000000000012")));
		settings.findViewById(R.id.But_logout_accset).performClick();
		// Logout removes the token, closes the session, starts MainActivity and finishes the
		// settings screen.
		assertNull(new SharedPreferencesHelper(settings).LoadSharedPreference("token"));
		assertTrue(session.isClosed());
		Intent launcher = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aToggleSendsOnlyItsOwnSettingAsZeroOrOne() {
		Activity settings = open();
		Map<String, String> before = AppHost.server.settings("11");
		Switch lesson = switchAt(settings, 2);
		// Two clicks bring the switch back to its starting state. After each click, the stored
		// value must match the switch.
		for (int i = 0; i < 2; i++) {
			lesson.performClick();
			assertEquals(lesson.isChecked() ? "1" : "0", AppHost.server.settings("11").get("new_lesson"));
		}
		Map<String, String> after = AppHost.server.settings("11");
		// Once the toggled key is removed from both snapshots, the remaining settings must be
		// unchanged.
		before.remove("new_lesson");
		after.remove("new_lesson");
		assertEquals(before, after);
	}

	@Test
	public void offlineTheSwitchesShowTheStoredSettings() {
		// The first open happens online. The second, with no active network, must show the same
		// settings.
		open();
		Map<String, String> stored = AppHost.server.settings("11");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = open();
		for (int i = 0; i < KEYS.length; i++) {
			assertEquals(stored.get(KEYS[i]).equals("1"), switchAt(offline, i).isChecked());
		}
	}

	@Test
	public void logoutClearsEveryPreferenceAndLeavesAClosedSession() {
		Activity settings = open();
		SharedPreferencesHelper prefer = new SharedPreferencesHelper(settings);
		// Device and version entries are saved so the check below covers these keys as well as the
		// account ones.
		prefer.SavedSharedPreference("devices", "device-1");
		prefer.SavedSharedPreference("appVersion", "1");
		settings.findViewById(R.id.But_logout_accset).performClick();
		for (String key : new String[] {"token", "id", "username", "phone_show", "email_show", "devices", "appVersion"}) {
			assertNull(key, prefer.LoadSharedPreference(key));
		}
		// Logout leaves a closed session active instead of clearing it.
		assertNotNull(Session.getActiveSession());
		assertTrue(Session.getActiveSession().isClosed());
	}

	private static Activity open() {
		Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// Idling lets the screen's queued work finish before the switches are read.
		AppHost.idle();
		return settings;
	}

	private static Switch switchAt(Activity settings, int i) {
		return (Switch) settings.findViewById(SWITCHES[i]);
	}
}
