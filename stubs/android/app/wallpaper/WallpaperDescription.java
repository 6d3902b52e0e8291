/*
 * Stand-in: android.app.wallpaper.WallpaperDescription is an SDK 36 class that Robolectric 4.18.1's
 * WallpaperManager shadow names; android-all 15 lacks it, and without it WallpaperManager.getInstance
 * throws NoClassDefFoundError. The empty class lets the shadow load on SDK 35.
 */
package android.app.wallpaper;

/**
 * Has no members at all, unlike the platform class it names.
 */
public final class WallpaperDescription {
}
