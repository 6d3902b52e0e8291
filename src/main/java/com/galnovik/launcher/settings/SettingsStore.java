/*
 * Wraps the default SharedPreferences behind static getters and setters. init keeps one instance
 * taken from the application context, and every accessor goes through getPreferences, so calls
 * made before init still work by looking the preferences up from the caller's own context.
 */
package com.galnovik.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovik.launcher.EffectSetting;

/**
 * The launcher's preferences: theme path, hidden-apps PIN, edit-mode hint, page transition,
 * news feed page and startup mode.
 */
public class SettingsStore {
    /**
     * Null until init runs; shared by all accessors once set.
     */
    private static SharedPreferences preferences;

    /** Loads the preferences once, when the launcher starts. */
    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharedPreferences getPreferences(Context context) {
        // Before init, each call returns a fresh lookup from the given context and does not keep
        // it in the field.
        return preferences != null ? preferences : PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The page transition, stored under "transition_effect" as one of the effect values. */
    public static EffectSetting getTransitionEffect(Context context) {
        // With no stored value, the string passed to EffectSetting is EffectSetting.DEFAULT.
        return new EffectSetting(getPreferences(context).getString("transition_effect", EffectSetting.DEFAULT));
    }

    /** Whether page 0 is the built-in news feed; on unless turned off. */
    public static boolean isBuiltinFeedEnabled(Context context) {
        return getPreferences(context).getBoolean("builtin_feed_enabled", true);
    }

    /** Written at once, because clearing data kills the process right after. */
    public static void setStartupMode(Context context, int mode) {
        getPreferences(context).edit().putInt("startup_mode", mode).commit();
    }

    public static int getStartupMode(Context context) {
        // Returns 0 when setStartupMode has never been called.
        return getPreferences(context).getInt("startup_mode", 0);
    }

    public static void savePassword(Context context, String password) {
        // Stores the string exactly as passed and writes synchronously with commit.
        getPreferences(context).edit().putString("hidden_apps_pwd", password).commit();
    }
}
