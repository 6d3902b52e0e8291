/*
 * Answers enabled and disabled questions about packages and components through PackageManager, and
 * clears the per-component "new" flag kept in a private preferences file.
 */
package com.galnovik.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.belvodor.app.AppContext;

import java.util.List;

/**
 * Package state as the launcher needs it: enabled or not, its launcher activities, its "new" mark.
 */
public class PackageHelper {
    public static List queryActivities(Context context, String packageName) {
        return ActivityQuery.queryActivities(context, packageName);
    }

    /**
     * Reads the application-level enabled flag; a package that is not installed counts as not
     * enabled here, while isDisabled reports the same package as not disabled.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The component or its whole app was disabled by the user or the system. */
    public static boolean isDisabled(ComponentName componentName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            int app = pm.getApplicationEnabledSetting(componentName.getPackageName());
            // Disabled when the component's own setting is explicitly disabled, or when the app
            // setting is anything other than default or enabled; e.g. an app set to
            // COMPONENT_ENABLED_STATE_DISABLED_USER makes each of its components count as disabled
            // even when the component's own setting is default.
            return pm.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || (app != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                            && app != PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        } catch (IllegalArgumentException e) {
            // Not installed.
            return false;
        }
    }

    /** Drops the "new" mark that ShortcutIcon keeps under the component's key. */
    public static void removeNewMark(ComponentName componentName) {
        // Mode 0 is a private file, and commit writes synchronously, so the key is gone from
        // storage before the method returns.
        AppContext.getContext().getSharedPreferences("new_apps_prefs", 0).edit()
                .remove(componentName.flattenToString()).commit();
    }
}
