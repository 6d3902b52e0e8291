/*
 * Runs a frame loop through its callback view: start schedules FrameRunnable, and each run
 * advances the rotation, asks for a redraw and schedules the next run while running is still true.
 * draw paints a 270-degree arc from the current rotation, inset within the bounds. scheduleSelf
 * and invalidateSelf reach the parent view passed to the constructor, so that parent must be the
 * view that draws the drawable.
 */
package com.belvodor.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/** A spinning arc, 40dp square, that turns while started. It is drawn in (calls back) parent. */
public class ProgressDrawable extends Drawable implements Animatable {
    /**
     * A 16 ms frame is about 60 frames per second; at 6 degrees per frame, a full turn takes 60
     * frames, roughly one second.
     */
    private static final long FRAME_MS = 16;
    private static final float DEGREES_PER_FRAME = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final int size;
    private float rotation;
    private boolean running;
    private final Runnable frame = new FrameRunnable(this);

    public ProgressDrawable(Context context, View parent) {
        // Set first so that the later scheduleSelf and invalidateSelf calls reach the parent view.
        setCallback(parent);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 2 gives an 80 px square and a 6 px stroke.
        size = (int) (40 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff33b5e5);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the arc, so insetting by the full stroke width keeps the stroke
        // and its round caps inside the bounds.
        float inset = paint.getStrokeWidth();
        arc.set(bounds.left + inset, bounds.top + inset, bounds.right - inset,
                bounds.bottom - inset);
        // Starts at rotation and sweeps 270 degrees, leaving a quarter of the circle open;
        // useCenter is false, so it draws an arc, not a wedge.
        canvas.drawArc(arc, rotation, 270, false, paint);
    }

    public void start() {
        // This guard stops a second start from queuing a second chain of frames, which would
        // double the spin speed.
        if (!running) {
            running = true;
            scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    public void stop() {
        running = false;
        // Removes the pending frame; clearing running also stops nextFrame from scheduling again
        // if it is already under way.
        unscheduleSelf(frame);
    }

    public boolean isRunning() {
        return running;
    }

    final void nextFrame() {
        // Wraps to keep the rotation within 0 to 354: after 354 comes (354 + 6) % 360 = 0.
        rotation = (rotation + DEGREES_PER_FRAME) % 360;
        invalidateSelf();
        // Schedules the next frame only while running, so stop ends the loop.
        if (running) {
            scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the arc covers only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * A static class holding the drawable; the one instance in frame is passed to both
     * scheduleSelf and unscheduleSelf, so unscheduling matches the queued run.
     */
    private static final class FrameRunnable implements Runnable {
        private final ProgressDrawable drawable;

        FrameRunnable(ProgressDrawable drawable) {
            this.drawable = drawable;
        }

        public void run() {
            drawable.nextFrame();
        }
    }
}
