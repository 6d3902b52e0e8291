/*
 * Thin static wrappers over native routines from the geakblur library, which is loaded when the
 * class is first initialized; the Java methods only forward arguments. findSideLength fills a Rect
 * by calling one native routine four times, with edge codes 0 to 3 giving top, bottom, left and
 * right.
 */
package com.galnovik.os.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BlurUtils {
	static {
        System.loadLibrary("geakblur");
    }
	
	public static void fastBlur(Bitmap bitmap, Bitmap out, int radius) {
		native_blur(bitmap, out, radius);
	}
	
	public static void findEdge(Bitmap bitmap, Rect outRect) {
		native_find_edge(bitmap, outRect);
	}
	
	public static void findSideLength(Bitmap b, Rect outRect) {
		outRect.top = native_find_length(b, 0);
		outRect.bottom = native_find_length(b, 1);
		outRect.left = native_find_length(b, 2);
		outRect.right = native_find_length(b, 3);
	}
	
	public static int findMinSide(Bitmap b) {
		return native_find_side(b, true);
	}
	
	public static int findMaxSide(Bitmap b) {
		return native_find_side(b, false);
	}
	
	private static native void native_blur(Bitmap bitmap, Bitmap out, int radius);
	private static native void native_find_edge(Bitmap bitmap, Rect outRect);
	private static native int native_find_side(Bitmap bitmap, boolean min_len);
	private static native int native_find_length(Bitmap bitmap, int edge_min);
}
