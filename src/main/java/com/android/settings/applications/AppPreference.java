/*
 * Builds a non-clickable row from an AppInfo. The summary is 'package version', or just the
 * package when versionName is null.
 */
package com.android.settings.applications;

import android.content.Context;

import belvodor.preference.Preference;

/** A row of the apps list: the app's icon and name over its package and version. */
public class AppPreference extends Preference {
    public AppPreference(Context context, AppInfo appInfo) {
        super(context);
        setTitle(appInfo.label);
        setSummary(appInfo.versionName != null ? appInfo.packageName + " " + appInfo.versionName
                : appInfo.packageName);
        setIcon(appInfo.icon);
        disableClick();
    }
}
