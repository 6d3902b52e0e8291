/*
 * Fetches the bytes with util.HttpPoster.download and decodes them in memory with BitmapFactory.
 */
package com.belvodor.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodor.util.HttpPoster;

public final class HttpBitmapLoader {
	/** Downloads and decodes the image; null when it cannot be fetched or decoded. */
	public static Bitmap load(String url) {
		byte[] data = HttpPoster.download(url);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
