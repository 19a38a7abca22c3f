/*
 * Handles incoming cloud-messaging intents on a worker thread and turns regular messages into a
 * notification that opens MainActivity. onHandleIntent sorts each intent by message type and
 * passes a status string to sendNotification. For errors and deletions sendNotification only logs
 * and returns. For regular messages it parses the "object" extra with Gson into a P2PushObject and
 * attaches it to the notification's launch intent. The wake lock taken by the delivering receiver
 * is released after each intent.
 */
package com.beltetra.dancezone;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.beltetra.model.P2PushObject;

public class GCMIntentService extends IntentService {

	// CONSTANTS
	public static final int NOTIFICATION_ID = 1;

	// DATA VALUES
	private String msg_type;
	/**
	 * Default notification sound, resolved once per service instance and reused for every
	 * notification.
	 */
	private final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

	// OBJECTS
	private NotificationManager noti_manager;
	private NotificationCompat.Builder builder;
	private P2PushObject push_object;
	
	public GCMIntentService() {
		super("GCMIntentServices");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		msg_type = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type.
			 * */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(msg_type)) {
				// Error and deletion types reach sendNotification only to be logged; a non-empty
				// bundle of any other unmatched type produces nothing at all.
				sendNotification("ERROR",null,null);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(msg_type)) {
				sendNotification("DELETED",null,null);
				/**
				 * If it's a regular GCM message, do some work.
				 **/
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(msg_type)) {
				// Post notification of received message.

				for (int i = 0; i < 5; i++) {
					Log.i(GoogleCloudMessaging.class.getSimpleName(),
							"Received..." + (i + 1) + "/5 @"
									+ SystemClock.elapsedRealtime());
					// Five sleeps of 5000 ms each delay a regular message's notification by about
					// 25 seconds; an interrupt only cuts the current sleep short and the loop
					// continues.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						Log.e(GCMIntentService.class.getSimpleName(),
								e.getMessage());
					}
				}
				Log.i(GoogleCloudMessaging.class.getSimpleName(),
						"Complete received @" + SystemClock.elapsedRealtime());
				// "object" carries the JSON payload and "message" the display text; either may be
				// absent and arrive as null.
				sendNotification("SUCCESS",extras.getString("object"),extras.getString("message"));
			}

		}else{
			// An intent without extras gets a null status, which sendNotification only logs.
			sendNotification(null,null,null);
		}
		// Releases the wake lock taken by the receiver, for empty bundles too.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);

	}

	private void sendNotification(String status,String json,String msg) {

		noti_manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if(status != null){
			if (status.equals("SUCCESS")) {
				
				Log.e(GCMIntentService.class.getSimpleName(),"gcm");
			
				push_object = null;
				if(json != null){
					// recieve push object
					push_object = onConvertObject(json);
				}
				
				
			}else if(status.equals("ERROR")){
				Log.e(GCMIntentService.class.getSimpleName(),"send_error");
				return;
			}else if(status.equals("DELETED")){
				Log.e(GCMIntentService.class.getSimpleName(),"deleted_messages");
				return;
			}
			
			// The message is used as the collapsed text and, through chkMessage, as the expanded
			// text, so a null message shows "Unknown Message" only when expanded.
			NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle("Dancezone")
			.setStyle(new NotificationCompat.BigTextStyle().bigText(chkMessage(msg)))
			.setContentText(msg);


			Intent resultintent = new Intent(getApplicationContext(),MainActivity.class);

			// push_object is reset for each message, so one without "object" carries none.
			resultintent.putExtra("obj_push", push_object);

			// The back stack is built from MainActivity's declared parents, so back from the
			// opened screen follows that chain.
			TaskStackBuilder stackbuilder = TaskStackBuilder.create(this);
			stackbuilder.addParentStack(MainActivity.class);
			stackbuilder.addNextIntent(resultintent);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras, so the newest payload is the one delivered.
			PendingIntent contentintent = stackbuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

			mbuilder.setAutoCancel(true);
			// Pattern starts with a 500 ms delay, then alternates 500 ms on and off; the light
			// blinks white 500 ms on, 500 ms off.
			mbuilder.setVibrate(new long[] {500, 500, 500, 500, 500});
			mbuilder.setLights(0xffffffff, 500, 500);
			mbuilder.setSound(uri);
			mbuilder.setContentIntent(contentintent);

			// The fixed id 1 makes each new message replace the notification shown before it.
			noti_manager.notify(NOTIFICATION_ID, mbuilder.build());

		}else{
			Log.e(GCMIntentService.class.getSimpleName(),"Unknown Status of push notification");
		}
	
	}

	public P2PushObject onConvertObject(String json_message){

		// Convert json to Object
		P2PushObject obj;
		Gson gson = new Gson();
		obj = gson.fromJson(json_message, P2PushObject.class);
		// Both branches return obj as is, so a null parse result comes back as null and the launch
		// intent carries no object.
		if(obj != null){
			return obj;
		}else{
			return null;
		}

	}

	public String chkMessage(String rawmsg){

		String message;
		if(rawmsg == null){
			message = "Unknown Message";
		}else{
			message = rawmsg;
		}
		return message;
	}

}
