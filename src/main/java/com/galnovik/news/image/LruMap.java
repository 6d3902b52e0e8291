/*
 * An access-ordered LinkedHashMap (third constructor argument true): each get moves an entry to
 * the end, so the eldest entry is the least recently used.
 */
package com.galnovik.news.image;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/** 
 * LRU CACHE 
 */
final class LruMap extends LinkedHashMap {
	LruMap() {
		super(10, 0.75f, true);
	}

	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// A put that brings the map to 21 entries demotes the eldest to the soft level and removes
		// it, keeping at most 20.
		if (size() > 20) {
			BitmapMemoryCache.softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
			return true;
		}

		return false;
	}
}
