/*
 * Draws WallpaperView's bitmap into the given rectangle, cropped to full bitmap height and shifted
 * horizontally by offset, which is given in view pixels and scaled into bitmap pixels. A null
 * rectangle, a null bitmap, or a rectangle wholly outside the container draws nothing.
 */
package com.galnovik.themestore.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

final class WallpaperDrawer {
    public Bitmap bitmap;
    public int offset;
    private Rect drawRect;
    final WallpaperView view;

    public WallpaperDrawer(WallpaperView view) {
        this.view = view;
    }

    public final void draw(Canvas canvas, Rect rect) {
        if (rect != null) {
            this.drawRect = rect;
            if (drawRect.right > 0 && drawRect.left < view.containerWidth && drawRect.bottom > 0
                    && drawRect.top < view.containerHeight && this.bitmap != null) {

                float fScale = (1.0f * bitmap.getHeight()) / view.containerHeight;
                // The trim on each side leaves a source width of getScaledWidth() times the scale,
                // centered when offset is 0; a positive offset moves the window right.
                float fMargin = (bitmap.getWidth() - view.getScaledWidth() * fScale) / 2.0f;
                // offset in center of bitmap
                float fOffset = offset * fScale;
                Rect rect1 = new Rect();
                rect1.left = (int) (fMargin + fOffset + 0.5F);
                rect1.right = (int) (fOffset + (bitmap.getWidth() - fMargin) + 0.5F);
                rect1.top = 0;
                rect1.bottom = bitmap.getHeight();

                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setAntiAlias(true);
                paint.setDither(true);
                synchronized (bitmap) {
                    canvas.drawBitmap(bitmap, rect1, this.drawRect, paint);
                }
            }
        }
    }
}
