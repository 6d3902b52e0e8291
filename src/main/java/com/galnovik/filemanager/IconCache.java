/*
 * Wraps a single ImageLoader built from the given context; CategoryAdapter reaches it through the
 * public imageLoader field.
 */
package com.galnovik.filemanager;

import android.content.Context;

import com.galnovik.filemanager.image.ImageLoader;

/** The thumbnails of a file list, loaded by one ImageLoader. */
public final class IconCache {
    public final ImageLoader imageLoader;

    public IconCache(Context context) {
        imageLoader = new ImageLoader(context);
    }
}
