/*
 * Carries one page of parsed wallpapers and, when requested, the categories alongside.
 */
package com.galnovik.wallpaper.data;

import java.util.ArrayList;

public final class WallpaperFetchResult {
    public ArrayList wallpapers;
    public ArrayList categories;
}
