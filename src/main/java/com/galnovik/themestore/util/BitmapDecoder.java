/*
 * Decodes Android bitmaps from content-resolver URIs, plain file paths or in-memory bytes, and
 * ImageLoader.getBitmap picks one of these per URL scheme. The sampled variants make two passes.
 * The first is a bounds-only decode that fills outWidth. The second is a real decode with
 * inSampleSize set to outWidth divided by destWidth. Target height only takes part in the
 * both-zero check that switches to a full-size decode. Missing or undecodable sources yield null.
 */
package com.galnovik.themestore.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belvodor.core.Log;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder {

	public static Bitmap decodeFromUri(Context context, String uriString) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = Uri.parse(uriString);
			inputStream = contentResolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed after a failed decode as well; close errors are ignored because
			// decoding is already over.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
					;
				}
			}
		}
		return bitmap;
	}

	public static Bitmap decodeFromUriSampled(Context context, String uriString,
			int destWidth, int destHeight) {
		Bitmap bitmap = null;
		InputStream inputStream = null;

		// Both dimensions zero means no downsampling, which is the convention displayOriginal uses
		// when it passes 0, 0.
		if (destWidth == 0 && destHeight == 0) {
			bitmap = decodeFromUri(context, uriString);
			return bitmap;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In the bounds-only pass decodeStream allocates no pixels and just fills options.outWidth
		// and outHeight.
		options.inJustDecodeBounds = true;
		
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = Uri.parse(uriString);
			inputStream = contentResolver.openInputStream(uri);
			BitmapFactory.decodeStream(inputStream, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Without a readable source there is nothing to size, so it returns before the second
			// open.
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
					;
				}
			}
		}
		// The first stream was consumed and closed, so the real decode below opens the URI again.
		inputStream = null;
		// Only width picks the factor. For example, outWidth 1000 and destWidth 344 give 2, so the
		// result is about 500 pixels wide. A source narrower than destWidth yields 0, which is
		// raised to 1 for a full-size decode.
		int sample = options.outWidth / destWidth;
		if (sample <= 0) {
			sample = 1;
		}
		options.inSampleSize = sample;
		// Reusing the same options object carries inSampleSize into the pixel decode once the
		// bounds-only flag is cleared.
		options.inJustDecodeBounds = false;
		
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = Uri.parse(uriString);
			inputStream = contentResolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
					;
				}
			}
		}
		return bitmap;
	}

	public static Bitmap decodeFromFile(String path, int destWidth,
			int destHeight) {
		Bitmap bitmap = null;
		if (destWidth == 0 && destHeight == 0) {
			if (path.startsWith("file://")) {
				path = path.substring(7);
			}
			bitmap = BitmapFactory.decodeFile(path);
			return bitmap;
		}

		if (path.startsWith("file://")) {
			path = path.substring(7);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set this returns no bitmap, and the value is overwritten by the
		// second decode.
		bitmap = BitmapFactory.decodeFile(path, options);
		int sample = options.outWidth / destWidth;
		if (sample <= 0) {
			sample = 1;
		}
		Log.debugf("location:%s, sample:%s", path, sample);
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}
	
	/**
	 * Decodes image bytes already in memory; ImageLoader uses it when a download could not be
	 * written to the disk cache.
	 */
	public static Bitmap decodeFromBytes(byte[] image, int destWidth,
			int destHeight) {
		Bitmap bitmap = null;
		if (destWidth == 0 && destHeight == 0) {
			bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			return bitmap;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		InputStream inputStream = null;
		try {
			// Each pass wraps the array in a new ByteArrayInputStream because the bounds pass
			// reads the first stream to its end.
			inputStream = new ByteArrayInputStream(image);
			BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					;
				}
				inputStream = null;
			}
		}

		int sample = options.outWidth / destWidth;
		if (sample <= 0) {
			sample = 1;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		try {
			inputStream = new ByteArrayInputStream(image);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					;
				}
				inputStream = null;
			}
		}
		return bitmap;
	}

}
