/*
 * Base for the wallpaper stores: keeps an ordered in-memory list of WallpaperItem objects and a
 * context for subclasses, and offers id lookup, bulk append and clearing.
 */
package com.galnovik.wallpaper.data;

import android.content.Context;

import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class WallpaperListStore {

    protected Context context;
    protected ArrayList wallpapers;

    public WallpaperListStore(Context context) {
        this.context = context;
        wallpapers = new ArrayList();
    }

    /**
     * Returns the live list itself, so a caller's changes show up in the store.
     */
    public final ArrayList getWallpapers() {
        return wallpapers;
    }

    /**
     * Appends without an id check, so duplicates can enter here, unlike through the local store's
     * single adds and scans.
     */
    public final void addWallpapers(ArrayList wallpapers) {
        this.wallpapers.addAll(wallpapers);
    }

    /**
     * Linear scan comparing ids with equals; the cost grows with the list length.
     */
    public final boolean containsWallpaper(String id) {
        Iterator i = wallpapers.iterator();
        while (i.hasNext()) {
            if (((WallpaperItem) i.next()).id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public final void clearWallpapers() {
        wallpapers.clear();
    }
}
