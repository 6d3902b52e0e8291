/*
 * LRU cache of Bitmaps whose entries are sized by their byte count, so the capacity passed to the
 * constructor is a byte budget rather than an entry count.
 */
package com.galnovik.filemanager.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
    final ImageLoader loader;

    BitmapLruCache(final ImageLoader loader, final int n) {
        super(n);
        this.loader = loader;
    }

    @Override
    protected final int sizeOf(final Object o, final Object o2) {
        return ((Bitmap) o2).getByteCount();
    }
}
