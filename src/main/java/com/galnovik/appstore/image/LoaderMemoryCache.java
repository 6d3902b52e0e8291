/*
 * An LRU cache that weighs each bitmap by its byte count, matching ImageLoader's budget of one
 * eighth of the maximum heap in bytes.
 */
package com.galnovik.appstore.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * @ClassName: LoaderMemoryCache
 */
final class LoaderMemoryCache extends LruCache {

    final ImageLoader loader;

    LoaderMemoryCache(ImageLoader loader, int cacheSize) {
        super(cacheSize);
        this.loader = loader;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap.getByteCount();
    }

}
