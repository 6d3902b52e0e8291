/*
 * Masks the image with a rectangle covering the whole view, so the drawable shows unclipped across
 * its bounds. It still goes through BaseImageView's offscreen render and cache, with the drawable
 * stretched to the view size.
 */
package com.galnovik.os.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RectangleImageView extends BaseImageView {
	public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final Bitmap createMask(int width, int height) {
		Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		canvas.drawRect(new RectF(0, 0, width, height), paint);
		return mask;
	}
}
