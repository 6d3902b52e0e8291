/*
 * Builds a small, blurred copy of a wallpaper bitmap once, at construction, and then stretches
 * that copy over whatever bounds it is given on each draw, darkening it with a translucent black
 * wash. The intrinsic size reported is the original bitmap's size, not the size of the blurred
 * copy, so callers can size bounds as if the full image were drawn. Alpha and colour filter go to
 * the shared paint and so apply to every later draw.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.galnovik.os.utils.BlurUtils;

public final class BlurredWallpaperDrawable extends Drawable {
    private Bitmap blurredBitmap;
    private Paint paint = new Paint();
    private Rect destRect = new Rect();
    private int bitmapWidth, bitmapHeight;

    /**
     * Display width in pixels; the downscale divisor is derived from it, so wider screens get a
     * coarser, smaller blurred copy.
     */
    private final int screenWidth;
    public int scaleLevel;

    public BlurredWallpaperDrawable(Context context, Bitmap bitmap) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        this.scaleLevel = 0;

        float baseDivisor;
        // scaleLevel was set to 0 just above, so the first case is the one taken here; the other
        // divisors apply only if that assignment changes.
        switch (this.scaleLevel) {
            case 0:
                // Example: on a 1080-pixel-wide screen the divisor is 8, so a 2160x1920 wallpaper
                // is reduced to 270x240 before blurring.
                baseDivisor = ((float) screenWidth) * 8 / 1080;
                break;
            case 1:
                baseDivisor = ((float) screenWidth) * 12 / 1080;
                break;
            default:
                baseDivisor = ((float) screenWidth) * 16 / 1080;
                break;
        }

        int scaledWidth = (int) (this.bitmapWidth / baseDivisor);
        int scaledHeight = (int) (this.bitmapHeight / baseDivisor);
        // ensure we still have a valid bitmap
        if (scaledWidth <= 0) scaledWidth = 1;
        if (scaledHeight <= 0) scaledHeight = 1;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // The output bitmap is filled opaque black first, so any pixels the blur does not write
        // show black rather than transparent.
        blurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        blurredBitmap.eraseColor(0xFF000000);
        BlurUtils.fastBlur(scaledBitmap, blurredBitmap, 8);
        paint.setFilterBitmap(true);
    }

    public final void draw(Canvas canvas) {
        // Gravity.FILL maps the original bitmap size onto the full bounds, so the small blurred
        // bitmap is scaled up to cover the whole area.
        Gravity.apply(Gravity.FILL, bitmapWidth, bitmapHeight, getBounds(), destRect);
        canvas.drawBitmap(blurredBitmap, null, destRect, paint);
        // SRC_ATOP darkens only where pixels were already drawn, leaving transparent areas
        // untouched.
        canvas.drawColor(0x60000000, PorterDuff.Mode.SRC_ATOP);
    }

    public final Drawable getCurrent() {
        // Each call wraps the small blurred bitmap in a new drawable, without the darkening wash
        // or the bounds used by draw.
        return new BitmapDrawable(blurredBitmap);
    }

    public final int getIntrinsicHeight() {
        return bitmapHeight;
    }

    public final int getIntrinsicWidth() {
        return bitmapWidth;
    }

    public final int getOpacity() {
        // -1 is the value of PixelFormat.OPAQUE.
        return -1;
    }

    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
