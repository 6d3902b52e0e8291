/*
 * applyMask renders any drawable into a square bitmap the size of its shorter side. It then paints
 * that bitmap through a BitmapShader onto a second bitmap as a filled circle and returns the
 * result as a new BitmapDrawable. The view's own image is left unchanged.
 */
package com.galnovik.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose pictures are shown through a round mask: applyMask gives the picture cut to
 * the largest circle that fits it.
 */
public class MaskImageView extends ImageView {

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawable drawn inside a circle; null stays null. */
    public Drawable applyMask(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Drawables without an intrinsic size report -1; the floor of 1 keeps both bitmap sizes
        // valid.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        int size = Math.min(width, height);
        Bitmap source = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        // Centres the drawable on the square and crops the longer side evenly: 100 x 60 gives size
        // 60 and bounds (-20, 0, 80, 60).
        drawable.setBounds((size - width) / 2, (size - height) / 2, (size + width) / 2,
                (size + height) / 2);
        drawable.draw(canvas);

        Bitmap masked = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A circle of radius size / 2 at the centre. CLAMP only matters at the edge, since the
        // circle never leaves the bitmap.
        new Canvas(masked).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return new BitmapDrawable(getResources(), masked);
    }
}
