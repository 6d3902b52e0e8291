/*
 * LRU cache of bitmaps whose entries are weighed by getByteCount, so the size passed to the
 * constructor is a budget in bytes.
 */
package com.galnovik.message.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
	final ImageLoader loader;

	BitmapLruCache(ImageLoader loader, int size) {
		super(size);
		this.loader = loader;
	}
	@Override
	protected final int sizeOf(Object key, Object value) {
		return ((Bitmap)value).getByteCount();
	}
}
