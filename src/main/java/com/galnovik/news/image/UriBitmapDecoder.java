/*
 * Decodes a bitmap from a content or resource URI through the ContentResolver, scaled down by
 * height. It opens the URI twice: the first pass reads only the bounds, and the second decodes
 * with a sample size of outHeight / maxheight, at least 1. It returns null if either open throws
 * FileNotFoundException.
 */
package com.galnovik.news.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class UriBitmapDecoder {
	public static Bitmap decodeUri(Context ctx, String url, int maxheight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		InputStream is = null;
		try {
			is = ctx.getContentResolver().openInputStream(Uri.parse(url));
			BitmapFactory.decodeStream(is, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		
		// Example: an image 900 px high with maxheight 400 gives 900 / 400 = 2; one 300 px high
		// gives 0, which is raised to 1.
		int factor = (1 > options.outHeight / maxheight ? 0 : options.outHeight / maxheight);
		options.inSampleSize = (factor > 0) ? factor : 1;
		options.inJustDecodeBounds = false;
		
		try {
			is = ctx.getContentResolver().openInputStream(Uri.parse(url));
			return BitmapFactory.decodeStream(is, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		
		return null;
	}
}
