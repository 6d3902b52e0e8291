/*
 * Holds one grid entry, filled either from a local theme file or from a store list reply.
 */
package com.galnovik.themestore.model;

import android.graphics.Bitmap;

/**
 * One theme of a grid. A local theme has its file's base name as id and hid, its description
 * title as name and its first preview; an online theme has the store's hid and its icon URL.
 */
public final class ThemeItem {
    public String id;
    public String hid;
    public String name;
    public String iconUrl;
    public Bitmap preview;
}
