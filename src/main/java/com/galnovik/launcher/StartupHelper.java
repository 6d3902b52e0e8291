/*
 * Caches the stored startup mode in start and, once binding finishes, writes 0 back only if the
 * cached mode was non-zero; after stop the context is gone and onBindingFinished does nothing.
 */
package com.galnovik.launcher;

import android.content.Context;

import com.galnovik.launcher.settings.SettingsStore;

/**
 * Reads the startup mode recorded before the last exit (3 after clearing data) and sets it back
 * to normal once the home screen has been bound.
 */
public class StartupHelper {
    private Context context;
    private int startupMode;

    public StartupHelper(Context context) {
        this.context = context;
    }

    public final void start() {
        startupMode = SettingsStore.getStartupMode(context);
    }

    public final void onBindingFinished() {
        if (context != null && startupMode != 0) {
            SettingsStore.setStartupMode(context, 0);
            startupMode = 0;
        }
    }

    public final void stop() {
        context = null;
    }
}
