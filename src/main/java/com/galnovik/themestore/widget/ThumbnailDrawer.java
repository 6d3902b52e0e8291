/*
 * Draws one wallpaper thumbnail into a given rectangle of WallpaperViewNew. With a bitmap set, it
 * draws the bitmap cropped to the container's aspect and shifted by offset; without one, it draws
 * a centered placeholder with a "Loading" caption. A progress indicator is drawn over the bitmap
 * while loading is true and stopped otherwise. Its repaints and frames go through a
 * ThumbnailCallback, which reads the bounds last stored by draw. A rectangle wholly outside the
 * container draws nothing.
 */
package com.galnovik.themestore.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.belvodor.material.ProgressDrawable;
import com.galnovik.wallpaper.Drawables;
import com.os10.os10ilaucnher.R;

final class ThumbnailDrawer {
    public Bitmap bitmap;
    public boolean showPlaceholder;
    /**
     * Horizontal shift of the crop window in view pixels; draw scales it into bitmap pixels.
     */
    public int offset;
    /**
     * Last rectangle passed to draw, read by ThumbnailCallback; null before the first draw.
     */
    Rect bounds;
    private Drawable placeholder;
    private String loadingText;
    private ProgressDrawable loadingIndicator;
    private ThumbnailCallback callback;
    private boolean loading;
    final WallpaperViewNew view;

    public ThumbnailDrawer(WallpaperViewNew view) {
        this.view = view;
        placeholder = view.getContext().getResources()
                .getDrawable(Drawables.thumbnail_placeholder);
        placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth(),
                placeholder.getIntrinsicHeight());
        loadingText = "Loading";
        showPlaceholder = true;
        loadingIndicator = new ProgressDrawable(view.getContext(), view);
        loadingIndicator.setBounds(0, 0, loadingIndicator.getIntrinsicWidth(),
                loadingIndicator.getIntrinsicHeight());
        callback = new ThumbnailCallback(this);
        // Routes the indicator's invalidations through the callback, so only its centered region
        // is redrawn.
        loadingIndicator.setCallback(callback);
    }

    public final void draw(Canvas canvas, Rect rect) {
        // Stored before the visibility test, so the callback sees the latest bounds even when the
        // thumbnail is off screen.
        bounds = rect;
        // Draws only when the rectangle overlaps the container area from (0,0) to (containerWidth,
        // containerHeight).
        if (bounds.right > 0 && bounds.left < view.containerWidth && bounds.bottom > 0
                && bounds.top < view.containerHeight) {

            if (bitmap != null) {
                // The scale maps view pixels to bitmap pixels by height. The margin trims both
                // sides so the source width equals containerWidth times that scale. Example: a
                // 1440x1280 bitmap in a 720x1280 container gives scale 1 and margin 360, so the
                // source is 360..1080, or 460..1180 with offset 100.
                float fScale = (1.0f * bitmap.getHeight())
                        / view.containerHeight;
                float fMargin = (bitmap.getWidth() - view.containerWidth
                        * fScale) / 2.0f;
                // offset in center of bitmap
                float fOffset = offset * fScale;
                Rect rect1 = new Rect();
                rect1.left = (int) (fMargin + fOffset + 0.5F);
                rect1.right = (int) (fOffset
                        + (bitmap.getWidth() - fMargin) + 0.5F);
                rect1.top = 0;
                rect1.bottom = bitmap.getHeight();
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setAntiAlias(true);
                paint.setDither(true);
                // The draw happens while holding the bitmap's monitor, so code that changes the
                // bitmap under the same lock cannot overlap it.
                synchronized (bitmap) {
                    canvas.drawBitmap(bitmap, rect1, this.bounds, paint);
                    if (loading) {
                        canvas.save();
                        canvas.translate(
                                bounds.left
                                        + (bounds.width() - loadingIndicator
                                                .getIntrinsicWidth()) / 2,
                                bounds.top
                                        + (bounds.height() - loadingIndicator
                                                .getIntrinsicHeight()) / 2);
                        loadingIndicator.draw(canvas);
                        loadingIndicator.start();
                        canvas.restore();
                    } else {
                        if (!loading && loadingIndicator.isRunning())
                            loadingIndicator.stop();
                    }
                }
            } else {
                if (showPlaceholder) {
                    canvas.save();
                    int phWidth = placeholder.getIntrinsicWidth();
                    int phHeight = placeholder.getIntrinsicHeight();
                    // Centers the placeholder plus a 15-pixel caption gap. Example: a rectangle
                    // 300 high with a placeholder 100 high puts the placeholder top at top + 92.
                    canvas.translate(bounds.left
                            + (bounds.width() - phWidth) / 2, bounds.top
                            + (bounds.height() - phHeight - 15) / 2);
                    placeholder.draw(canvas);
                    // After the 15-pixel shift, a baseline at phHeight puts the caption 15 pixels
                    // below the placeholder, centered on its width.
                    canvas.translate(0.0F, 15);
                    Paint paint = new Paint();
                    paint.setTextSize(view.getContext().getResources()
                            .getDimension(R.dimen.wallpaperThumbnailWidth));
                    // -1 is the ARGB value for opaque white.
                    paint.setColor(-1);
                    int strWidth = (int) paint.measureText(loadingText);
                    canvas.drawText(loadingText, (phWidth - strWidth) / 2,
                            phHeight, paint);
                    canvas.restore();
                }
                if (!loading && loadingIndicator.isRunning())
                    loadingIndicator.stop();
            }
        }
    }
}
