/*
 * Holds one parsed page of wallpapers and the server's flag for another page.
 */
package com.galnovik.wallpaper.data;

import java.util.ArrayList;

public final class WallpaperListResult {
    public ArrayList wallpapers;
    public boolean hasNext;
}
