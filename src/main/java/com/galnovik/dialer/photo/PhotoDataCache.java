/*
 * LRU cache of PhotoEntry values sized by the length of their raw image bytes, so maxSize is a
 * byte budget; entries with null data count as zero.
 */
package com.galnovik.dialer.photo;

import android.util.LruCache;

final class PhotoDataCache extends LruCache {
	final ContactPhotoManagerImpl owner;

	PhotoDataCache(ContactPhotoManagerImpl owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
	
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		PhotoEntry entry = (PhotoEntry) value;
		return entry.data != null ? entry.data.length : 0;
	}
}
