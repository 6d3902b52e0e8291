/*
 * A lazily made singleton holding the application Context. Every static getter goes through
 * init(), so callers need not call it first. Named folders are resolved again on each call, so the
 * same name can map to external or internal storage depending on whether storage is mounted at
 * that moment. getPref reads the default preferences file.
 */
package com.galnovik.os;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.belvodor.app.AppContext;

import java.io.File;

/**
 * The OS apps' shared folders. Named folders live in the app's external files folder while
 * external storage is mounted, else in its internal files folder; getDataDir names a folder
 * directly in the app's data folder. Each getter makes the folder when it is missing.
 */
public final class StorageDirs {
    private static StorageDirs instance;

    private final Context context;

    private StorageDirs(Context context) {
        this.context = context;
    }

    /** Makes the shared instance from the app's Context on first use. */
    public static synchronized StorageDirs init() {
        // Synchronized, so two first callers never make two instances.
        if (instance == null) {
            instance = new StorageDirs(AppContext.getContext());
        }
        return instance;
    }

    public static StorageDirs getInstance() {
        return init();
    }

    /** True when external storage is mounted; its files folder then exists. */
    public static boolean ensureExternalStorage() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File root = init().context.getExternalFilesDir(null);
        // Example: on mounted storage a missing root is created. A null root, or a failed mkdirs,
        // gives false.
        return root != null && (root.isDirectory() || root.mkdirs());
    }

    public static File getExternalDir(String name) {
        // getFilesDir is the fallback, so callers get a folder path even without external storage.
        File root = ensureExternalStorage() ? init().context.getExternalFilesDir(null) : init().context.getFilesDir();
        return mkdirs(new File(root, name));
    }

    public static File getDir(String name) {
        return getExternalDir(name);
    }

    public static File getDirectory(String name) {
        return getExternalDir(name);
    }

    /** A folder in the app's data folder under exactly this name (Context.getDir adds "app_"). */
    public static File getDataDir(String name) {
        // Example: the name "cache" gives <dataDir>/cache, not app_cache.
        return mkdirs(new File(init().context.getApplicationInfo().dataDir, name));
    }

    /** A string from the app's default preferences. */
    public static String getPref(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(init().context).getString(key, defValue);
    }

    private static File mkdirs(File dir) {
        if (!dir.isDirectory()) {
            // The same File is returned whether or not mkdirs succeeds.
            dir.mkdirs();
        }
        return dir;
    }
}
