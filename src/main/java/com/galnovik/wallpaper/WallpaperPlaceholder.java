/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnovik.wallpaper;

public final class WallpaperPlaceholder {
}
