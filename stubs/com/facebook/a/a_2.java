/*
 * Stand-in for com.facebook.a.a_2, the Facebook SDK's app-event logging that the launcher calls
 * on resume (a) and pause (b). It records and sends nothing.
 */
package com.facebook.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context, String appId) {
    }

    public static void b(Context context, String appId) {
    }
}
