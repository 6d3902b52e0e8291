package com.galnovik.wallpaper.data;

import android.content.Context;

/**
 * Adds nothing to the base list; it holds fetched items in memory.
 */
public final class RemoteWallpaperStore extends WallpaperListStore {

    public RemoteWallpaperStore(Context context) {
        super(context);
    }
}
