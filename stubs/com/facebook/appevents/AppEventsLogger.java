/*
 * Stand-in for com.facebook.appevents.AppEventsLogger, the Facebook SDK's app-event logging that
 * the launcher calls on resume (activateApp) and pause (deactivateApp). It records and sends
 * nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
    }

    public static void deactivateApp(Context context, String applicationId) {
    }
}
