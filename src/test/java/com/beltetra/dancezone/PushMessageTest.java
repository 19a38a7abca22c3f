/*
 * Follows a push message from a GCM receive broadcast through GCMIntentService to the posted
 * notification, then replays the notification's tap through the screens it leads to. The service
 * is found as the next started service and run by hand. The tap intent is the last of the
 * PendingIntent's saved intents. From MainActivity, each AppHost.next step must reach the splash,
 * the main page, the notifications list and finally the object's screen.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltetra.model.P2PushObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message, from the broadcast to the screen of its object. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Before
	public void setUp() {
		AppHost.setUp();
		AppHost.signIn();
	}

	@Test
	public void pushPostsANotificationWhoseTapOpensTheObject() {
		Application app = RuntimeEnvironment.getApplication();
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// The broadcast carries the package name as its category and the payload as a JSON object
		// string under "object".
		gcm.addCategory(app.getPackageName());
		gcm.putExtra("message", "Message from the studio");
		gcm.putExtra("object", "{\"id\":\"1005\",\"type\":\"message\",\"object_id\":\"1101\","
				+ "\"message\":\"Message from the studio\",\"read\":\"0\"}");
		app.sendBroadcast(gcm);
		AppHost.idle();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// handleIntent runs the service's work on this thread, so the notification exists once it
		// returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(GCMIntentService.NOTIFICATION_ID);
		assertEquals("Message from the studio", shadowOf(notification).getContentText().toString());
		Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
		// The tap starts the last of the saved intents, so that intent is the one replayed here.
		Intent tap = stack[stack.length - 1];
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		screen = AppHost.next(screen);
		assertTrue(screen instanceof SplashScreenActivity);
		screen = AppHost.next(screen);
		assertTrue(screen instanceof MainPageActivity);
		screen = AppHost.next(screen);
		assertTrue(screen instanceof NotificationsActivity);
		// The tap's obj_push extra is the pushed object, and assertShows checks the final screen
		// against it.
		NotificationsTest.assertShows((P2PushObject) tap.getSerializableExtra("obj_push"), AppHost.next(screen));
	}
}
