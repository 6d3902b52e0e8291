/*
 * Masks the image with a drawable resource named by the first attribute of the
 * CustomShapeImageView styleable, which is read once at construction. createMask stretches that
 * drawable over the requested size and renders it into a fresh bitmap.
 */
package com.galnovik.os.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galnovik.os.Styleable;

public class CustomShapeImageView extends BaseImageView {
	private int shapeResId;

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadShapeAttributes(context, attrs);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadShapeAttributes(context, attrs);
	}

	private void loadShapeAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.CustomShapeImageView);
		// A missing attribute leaves shapeResId at 0, and createMask then returns null.
		shapeResId = a.getResourceId(0, 0);

		a.recycle();
	}

	public final Bitmap createMask(int width, int height) {
		Bitmap bitmap = null;

		if (shapeResId != 0) {
			Drawable drawable = getContext().getResources().getDrawable(
					shapeResId);

			if (drawable != null) {
				drawable.setBounds(0, 0, width, height);
				// An opaque drawable gets RGB_565, which has no alpha channel, so under DST_IN it
				// keeps the whole image.
				bitmap = Bitmap.createBitmap(width, height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				drawable.draw(canvas);
			}
		}

		return bitmap;
	}
}
