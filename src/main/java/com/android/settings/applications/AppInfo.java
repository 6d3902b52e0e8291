/*
 * A plain holder filled by AppLoader and read by AppPreference; system marks FLAG_SYSTEM apps.
 */
package com.android.settings.applications;

import android.graphics.drawable.Drawable;

/** One installed app as the apps list shows it. */
public final class AppInfo {
    public String packageName;
    public String label;
    public String versionName;
    public Drawable icon;
    public boolean system;
}
