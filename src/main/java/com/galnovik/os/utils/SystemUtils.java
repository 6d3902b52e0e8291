/*
 * Tells whether the running app was installed without the system flag in its ApplicationInfo.
 */
package com.galnovik.os.utils;

import android.content.pm.ApplicationInfo;

import com.belvodor.app.AppContext;

public final class SystemUtils {
    /**
     * True when the app runs as an ordinary app on another system rather than built into its own
     * OS image (not a system app).
     */
    public static boolean isCompatMode() {
        // FLAG_SYSTEM is a single bit, so masking with it and comparing to zero tests only that
        // bit.
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }
}
