/*
 * Forwards a deletion of downloaded wallpapers by id to ExternalWallpaper.deleteExternalWallpapers
 * unchanged.
 */
package com.galnovik.wallpaper;

/**
 * The downloaded wallpapers' storage as the detail page names it: deleting goes out on the app
 * messenger (107004), where the local store removes the items and their files.
 */
public final class WallpaperStorage {
    public static void deleteWallpapers(String[] ids) {
        ExternalWallpaper.deleteExternalWallpapers(ids);
    }
}
