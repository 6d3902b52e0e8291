/*
 * Resolves the app's storage locations as absolute path strings. Each method first runs the
 * storage-directory initialisation. It then returns the wallpaper or data directory with a
 * trailing separator, or the server.json file inside the config directory, so callers can append
 * file names directly.
 */
package com.galnovik.wallpaper;

import belvodor.app.AppPaths;

import com.belvodor.core.AppContext;
import com.galnovik.os.StorageDirs;

import java.io.File;

public final class WallpaperPaths {
    public static String getWallpaperDirPath() {
        AppContext.getContext();
        StorageDirs.init();
        return StorageDirs.getDir("wallpaper").getAbsolutePath() + File.separator;
    }

    public static String getDataDirPath() {
        AppContext.getContext();
        StorageDirs.init();
        return AppPaths.getInstance().getDataDir().getAbsolutePath() + File.separator;
    }

    public static String getServerJsonPath() {
        AppContext.getContext();
        StorageDirs.init();
        return AppPaths.getInstance().getConfigDir().getAbsolutePath() + File.separator
                + "server.json";
    }
}
