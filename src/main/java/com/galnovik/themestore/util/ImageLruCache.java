/*
 * Memory cache for ImageLoader measured in bytes: each bitmap counts its getByteCount, matching
 * the byte budget passed as maxSize.
 */
package com.galnovik.themestore.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class ImageLruCache extends LruCache {

	final ImageLoader imageLoader;
	
	ImageLruCache(ImageLoader imageLoader, int maxSize) {
		super(maxSize);
		this.imageLoader = imageLoader;
	}
	
	@Override
	protected final int sizeOf(Object key,Object value) {
		Bitmap bitmap = (Bitmap) value;
		return bitmap.getByteCount();
	}
}
