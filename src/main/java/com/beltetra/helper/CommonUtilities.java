/*
 * Holds constants for broadcasting messages inside the app and a helper for reading its version.
 * displayMessage sends a broadcast with the text under EXTRA_MESSAGE, so only receivers registered
 * for DISPLAY_MESSAGE_ACTION get it. getAppVersion reads the installed versionCode and turns a
 * failed lookup of the app's own package into an unchecked exception.
 */
package com.beltetra.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** General Utilities */
public final class CommonUtilities {

    public static final String TAG = "Dancezone GCM";

    /* Sender ID from the Google APIs Console */
    public static final String API_ID = "YOUR_GCM_SENDER_ID";

    public static final String DISPLAY_MESSAGE_ACTION = "com.p2fusion.dancezone.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't get package name");
        }
    }

}
