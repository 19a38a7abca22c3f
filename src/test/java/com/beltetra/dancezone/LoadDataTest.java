/*
 * Drives the splash screen and DataActivity under Robolectric to check how the studio's data is
 * fetched, stored and used to reach the main page. Each test starts from AppHost.setUp and usually
 * AppHost.signIn, builds an activity, then inspects the DB helper classes, toasts, dialogs and
 * started intents. Network conditions change either by replacing the shadow ConnectivityManager's
 * active network or by running steps inside AppHost.unreachable. The last test calls DataSection
 * directly to pin which loaded sections let offline mode start and which make the data complete.
 */
package com.beltetra.dancezone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltetra.controller.DataSection;
import com.beltetra.db.P2ActivitiesDataDB;
import com.beltetra.db.P2ClassDataDB;
import com.beltetra.db.P2FeedsDataDB;
import com.beltetra.db.P2JoinUsDataDB;
import com.beltetra.db.P2LessonDataDB;
import com.beltetra.db.P2NewsDataDB;
import com.beltetra.db.P2ShowcaseDataDB;
import com.beltetra.db.P2StudyDataDB;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2PushObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The studio's data loaded after sign-in, offline, and when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class LoadDataTest {

	/**
	 * Application context that the DB helpers and system-service lookups use, assigned again in
	 * each setUp.
	 */
	private Context app;

	@Before
	public void setUp() {
		AppHost.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void splashStoresEverySectionAndOpensMainPage() {
		AppHost.signIn();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// A splash for a signed-in user goes on to MainPageActivity and finishes itself.
		assertTrue(AppHost.next(splash) instanceof MainPageActivity);
		assertTrue(splash.isFinishing());
		assertTrue(new P2FeedsDataDB(app).chkFeeds());
		// Exact counts pin the server's answers: three news, two showcases, two lessons, two
		// classes and five activities. Study data only has to be non-empty.
		assertEquals(3, new P2NewsDataDB(app).getLength());
		assertEquals(2, new P2ShowcaseDataDB(app).getLength());
		assertEquals(2, new P2LessonDataDB(app).getLength());
		assertEquals(2, new P2ClassDataDB(app).getLength());
		assertTrue(new P2JoinUsDataDB(app).chkJoinUs());
		assertEquals(5, new P2ActivitiesDataDB(app).getLength());
		assertTrue(new P2StudyDataDB(app).getLength() > 0);
	}

	@Test
	public void offlineOpensMainPageFromTheStore() {
		AppHost.signIn();
		// A first splash while online fills the store, so the offline launch below has data to
		// open.
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi network makes the next splash take its offline path.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));

		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The offline path shows the toast and still moves on to MainPageActivity from the stored
		// data.
		assertEquals("No Internet Connection...!", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.next(splash) instanceof MainPageActivity);
	}

	@Test
	public void unreachableServerWithNothingStoredWarnsAndRetryLoads() {
		AppHost.signIn();
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class);
		// Both setup and idling run inside unreachable, so work queued by setup also meets an
		// unreachable server.
		AppHost.unreachable(() -> {
			splash.setup();
			AppHost.idle();
		});
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning", shadowOf(warning).getTitle());
		// Nothing was stored, and that is why the splash warns instead of opening the main page.
		assertFalse(new P2FeedsDataDB(app).chkFeeds());

		// The negative button retries the load. With the server reachable again, the retry loads
		// every section and opens the main page.
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(AppHost.next(splash.get()) instanceof MainPageActivity);
		assertTrue(new DataSection(app).checkAllData());
	}

	@Test
	public void pushedNotificationOpensOneMainPageAndLoadsNothing() {
		AppHost.signIn();
		P2PushObject push = new P2PushObject();
		push.setId("1001");
		// obj_push carries a Serializable P2PushObject, and the splash hands it on to
		// MainPageActivity.
		Intent intent = new Intent(app, SplashScreenActivity.class).putExtra("obj_push", push);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
		AppHost.idle();
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
		P2PushObject handed = (P2PushObject) main.getSerializableExtra("obj_push");
		assertEquals("1001", handed == null ? null : handed.getId());
		// Only one activity is started and the feeds store stays empty, so the push path skips the
		// data load.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(new P2FeedsDataDB(app).chkFeeds());
	}

	@Test
	public void dataActivityLoadsAndOpensMainPageOnline() {
		AppHost.signIn();
		DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
		AppHost.idle();
		Intent main = shadowOf(data).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
		// The extra keyed "DataActivity" tells MainPageActivity that the data came from an online
		// load.
		assertEquals("Online", main.getStringExtra("DataActivity"));
		assertTrue(new DataSection(app).checkAllData());
	}

	@Test
	public void offlineNeedsAllButClassAndLoadingNeedsClassToo() {
		DataSection data = new DataSection(app);
		// With nothing loaded yet, offline mode is refused.
		assertFalse(data.setOfflineMode());
		AppHost.signIn();
		String token = new SharedPreferencesHelper(app).LoadSharedPreference("token");
		assertTrue(data.getFeedsData(token) && data.getNewsdata(token) && data.getShowcaseData(token)
				&& data.getLessonData() && data.getJoinUsData());
		// Feeds, news, showcase, lesson and join-us are enough for offline mode. checkAllData also
		// needs the class data, which getClassData loads without a token.
		assertTrue(data.setOfflineMode());
		assertFalse(data.checkAllData());
		assertTrue(data.getClassData());
		assertTrue(data.checkAllData());
	}
}
