/*
 * Two-level in-memory bitmap cache keyed by URL. The first level is a strongly held LruMap, and
 * the second is a map of SoftReferences that LruMap fills with the entries it evicts. A lookup
 * that hits the second level moves the bitmap back into the first, and a reference already cleared
 * by the garbage collector is dropped.
 */
package com.galnovik.news.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapMemoryCache {
	private static final LruMap lruCache = new LruMap();
	/**
	 * Package-visible so LruMap can demote evicted bitmaps here; as a ConcurrentHashMap it is used
	 * without the lruCache lock.
	 */
	static final ConcurrentHashMap softCache = new ConcurrentHashMap(10);
	
	public final static Bitmap getBitmap(String url) {
		synchronized (lruCache) {
			Bitmap tmp = (Bitmap) lruCache.get(url);
			if (tmp != null) {
				return tmp;
			}
		}
	
		final SoftReference softref = (SoftReference) softCache.get(url);
		if (softref != null) {
			final Bitmap bitmap = (Bitmap) softref.get();
			if (bitmap != null) {
				synchronized (lruCache) {
					lruCache.put(url, bitmap);
				}
				// Removed after promotion so a bitmap lives in only one level at a time.
				softCache.remove(url);
				return bitmap;
			} else {
				softCache.remove(url);
			}
		}

		return null;
	}

	public final static void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(url, bitmap);
			}
		}
	}
}
