/*
 * An LRU cache that weighs entries in kilobytes of bitmap memory, matching IconLoadTask's KB
 * budget. A 48x48 ARGB_8888 bitmap (9216 bytes) counts as 9.
 */
package com.galnovik.appstore.image;

import android.graphics.Bitmap;
import android.util.LruCache;

final class IconMemoryCache extends LruCache {

    final IconLoadTask task;

    IconMemoryCache(IconLoadTask task, int cacheSize) {
        super(cacheSize);
        this.task = task;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap.getByteCount() / 1024;
    }

}
