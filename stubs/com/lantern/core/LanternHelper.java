/*
 * Stand-in for com.lantern.core.LanternHelper, an outside partner SDK (WiFi Master) that the
 * launcher initialises when the app is not set up yet. It initialises nothing.
 */
package com.lantern.core;

import android.content.Context;

public class LanternHelper {
    public static void init(Context context) {
    }
}
