package com.galnovik.wallpaper.data;

import android.content.Context;

/**
 * Adds nothing to the base list; it holds fetched items in memory.
 */
public final class RemoteWallpaperStore extends WallpaperListStore {

    public RemoteWallpaperStore(Context context) {
        super(context);
    }

    /**
     * The recommended categories come with the general list's first page (WallpaperFetchTask
     * with a second argument), so there is nothing to fetch ahead of it.
     */
    public final void fetchRecommends() {
    }
}
