/*
 * One photo's raw bytes and version, marked loaded on creation, with mutable slots for a decoded
 * bitmap and sample size.
 */
package com.galnovik.dialer.photo;

import android.graphics.Bitmap;

import java.lang.ref.Reference;

final class PhotoEntry {
	Reference reference;
	int sampleSize;
	Bitmap bitmap;
	volatile boolean loaded;
	final byte[] data;
	final int version;

	public PhotoEntry(byte[] imageData, int photoVersion) {
		data = imageData;
		loaded = true;
		version = photoVersion;
	}
}
