/*
 * Draws the view's drawable through a shape mask that subclasses supply via createMask. onDraw
 * renders the drawable into an offscreen ARGB bitmap the size of the view and applies the mask
 * with DST_IN, so only pixels under the mask's opaque areas remain. It then caches that result
 * behind a weak reference, while invalidate drops the cache and recycles the mask.
 */
package com.galnovik.os.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends ImageView {
	private static final String logTag = BaseImageView.class.getSimpleName();
	private static final Xfermode dstInXfermode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);

	private Paint paint;
	protected Context context;
	private WeakReference cachedBitmap;
	private Bitmap maskBitmap;

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void invalidate() {
		// Clearing both means the next draw renders and masks the drawable again.
		cachedBitmap = null;

		if (maskBitmap != null) {
			maskBitmap.recycle();
		}

		super.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int saveTo = Canvas.ALL_SAVE_FLAG;

		if (!isInEditMode()) {
			// The layer is restored in finally, so an early return or an exception still leaves
			// the canvas's save stack balanced.
			int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
					null, saveTo);
			try {
				Bitmap bitmap = cachedBitmap != null ? (Bitmap) cachedBitmap
						.get() : null;

				// The garbage collector can clear the weak reference, and a recycled bitmap can't
				// be drawn; in either case the masked bitmap is rebuilt.
				if (bitmap == null||bitmap.isRecycled()) {
					Drawable drawable = getDrawable();

					if (drawable != null) {
						bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
								Bitmap.Config.ARGB_8888);
						Canvas tempCanvas = new Canvas(bitmap);
						drawable.setBounds(0, 0, getWidth(), getHeight());
						drawable.draw(tempCanvas);

						if ((maskBitmap == null)||maskBitmap.isRecycled()) {
							maskBitmap = createMask(getWidth(), getHeight());
						}

						paint.reset();
						paint.setFilterBitmap(false);
						paint.setXfermode(dstInXfermode);
						tempCanvas.drawBitmap(maskBitmap, 0, 0, paint);

						cachedBitmap = new WeakReference<Bitmap>(bitmap);
					}
				}

				if (bitmap == null) {
					return;
				}

				paint.setXfermode(null);
				canvas.drawBitmap(bitmap, 0, 0, paint);
			} catch (Exception e) {
				// Any exception is logged with the view id instead of propagating, after a garbage
				// collection is requested.
				System.gc();
				Log.e(logTag, String.format(
						"Failed to draw, Id :: %s. Error occurred :: %s",
						getId(), e.toString()));
			} finally {
				canvas.restoreToCount(saveCount);
			}
		} else {
			// In edit mode the plain ImageView drawing is used, with no mask.
			super.onDraw(canvas);
		}

	}

	/**
	 * Called with the view's current width and height; the alpha of the returned bitmap decides
	 * which image pixels survive the DST_IN pass.
	 */
	public abstract Bitmap createMask(int width, int height);
}
