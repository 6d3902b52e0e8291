/*
 * LRU cache of bitmaps sized by getByteCount, so maxSize is a byte budget; eviction needs no
 * cleanup because entryRemoved does nothing.
 */
package com.galnovik.dialer.photo;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapCache extends LruCache {
	final ContactPhotoManagerImpl owner;

	BitmapCache(ContactPhotoManagerImpl owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		return ((Bitmap) value).getByteCount();
	}
}
