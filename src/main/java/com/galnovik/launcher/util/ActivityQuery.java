/*
 * Answers launcher-activity queries from PackageManager and keeps each result in a static map
 * keyed by package name until clearQueries empties it. Alongside this it bundles stateless helpers
 * for system-app flags, navigation keys, display titles, custom icon files and PIN encoding.
 */
package com.galnovik.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.belvodor.app.AppContext;
import com.belvodor.util.Md5;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Launcher activity queries, with their results kept until cleared, and the small text helpers
 * the launcher's views use.
 */
public class ActivityQuery {
    /**
     * Maps a package name, or null for all packages, to the list PackageManager returned; a
     * HashMap accepts the null key.
     */
    private static final HashMap queries = new HashMap();

    /**
     * The MAIN/LAUNCHER activities of one package, or of all packages with null.
     */
    public static List queryActivities(Context context, String packageName) {
        // Locking the map means two threads asking for the same package make only one
        // PackageManager query. Every caller then gets the same list instance.
        synchronized (queries) {
            List list = (List) queries.get(packageName);
            // An empty result is still stored as a list. A package with no launcher activities is
            // therefore not queried again until the map is cleared.
            if (list == null) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(packageName);
                list = context.getPackageManager().queryIntentActivities(intent, 0);
                queries.put(packageName, list);
            }
            return list;
        }
    }

    /** Forgets the kept results, so the next queries see the packages as they are now. */
    public static void clearQueries(Context context) {
        synchronized (queries) {
            queries.clear();
        }
    }

    /** A system app: the default layout puts these into the utilities folder. */
    public static boolean isUtilityApp(ResolveInfo resolveInfo) {
        // Including FLAG_UPDATED_SYSTEM_APP keeps preinstalled apps that received updates in the
        // same group.
        return (resolveInfo.activityInfo.applicationInfo.flags
                & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /** True when the device has no back and home keys, so a navigation bar is shown. */
    public static boolean isAvailable() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    /**
     * This method, formatTitle and getActivityLabel all pass their arguments straight to
     * TitleUtils.getDisplayTitle, so they return identical results.
     */
    public static String queryTitle(Context context, String title) {
        return TitleUtils.getDisplayTitle(context, title);
    }

    public static String formatTitle(Context context, String title) {
        return TitleUtils.getDisplayTitle(context, title);
    }

    public static String getActivityLabel(Context context, String title) {
        return TitleUtils.getDisplayTitle(context, title);
    }

    /** Whether the user's icon folder (files/customized_icons) holds an icon for the component. */
    public static boolean hasCustomIcon(ComponentName componentName) {
        // Uses the context from AppContext rather than a parameter. The method only works once
        // that context is available.
        File dir = new File(AppContext.getContext().getFilesDir(), "customized_icons");
        // Checks the package-named file first; either name matching is enough. For example,
        // com.example/com.example.Main matches com.example.png or com.example.Main.png.
        return new File(dir, componentName.getPackageName() + ".png").exists()
                || new File(dir, componentName.getClassName() + ".png").exists();
    }

    /** The hidden-apps PIN as stored; decode gives it back. */
    public static String hashPassword(String password) {
        // The result is plain Base64 with no line breaks, encoded from the platform default
        // charset. decode reverses it exactly.
        return Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
    }

    public static String decode(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP));
    }

    /** A file name part for a title: the hex MD5 of its UTF-8 bytes. */
    public static String encodeName(String name) {
        return Md5.hash(name);
    }
}
