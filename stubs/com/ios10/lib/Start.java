/*
 * Stand-in for com.ios10.lib.Start, an outside partner SDK that the launcher starts in onCreate
 * with its channel name. It starts nothing.
 */
package com.ios10.lib;

import android.content.Context;

public class Start {
    public static void run(Context context, String channel) {
    }
}
