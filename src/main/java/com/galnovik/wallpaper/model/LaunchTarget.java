/*
 * Plain holder of an activity component plus the icon and title shown for it.
 */
package com.galnovik.wallpaper.model;

import android.graphics.drawable.Drawable;

public final class LaunchTarget {
    public String packageName;
    public String className;
    public Drawable icon;
    public String title;
}
