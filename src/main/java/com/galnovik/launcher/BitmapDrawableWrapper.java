/*
 * Drawable that paints one Bitmap at the canvas origin without scaling and reports the bitmap's
 * size as both its intrinsic and minimum size. Width and height are read once in the constructor
 * and become 0 for a null bitmap. setAlpha and setColorFilter do nothing, and the opacity is
 * always reported as TRANSLUCENT.
 */
package com.galnovik.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class BitmapDrawableWrapper extends Drawable
{
    private int    height;
    private int    width;
    private Bitmap bitmap;

    public BitmapDrawableWrapper(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        width = this.bitmap != null ? this.bitmap.getWidth() : 0;
        height = this.bitmap != null ? this.bitmap.getHeight() : 0;
    }

    public final Bitmap getBitmap()
    {
        return bitmap;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // Draws at canvas coordinates 0,0 with no Paint, ignoring getBounds, so setBounds has no
        // effect on where the bitmap lands.
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
    }

    @Override
    public final int getIntrinsicHeight()
    {
        return height;
    }

    @Override
    public final int getIntrinsicWidth()
    {
        return width;
    }

    @Override
    public final int getMinimumHeight()
    {
        return height;
    }

    @Override
    public final int getMinimumWidth()
    {
        return width;
    }

    @Override
    public final int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int i)
    {
    }

    @Override
    public final void setColorFilter(ColorFilter colorfilter)
    {
    }
}
