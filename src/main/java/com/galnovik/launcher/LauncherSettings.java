/*
 * Non-instantiable holder of one constant URI; the private constructor keeps instances from being
 * created.
 */
package com.galnovik.launcher;

import android.net.Uri;

/**
 * The favorites' change URI: the database helper notifies it when it rebuilds the default layout
 * and the launcher observes it. No provider serves it; notifications need none.
 */
public final class LauncherSettings {
    public static final Uri CONTENT_URI = Uri.parse("content://com.galnovik.launcher.settings/favorites");

    private LauncherSettings() {
    }
}
