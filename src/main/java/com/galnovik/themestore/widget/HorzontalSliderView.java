/*
 * A horizontal slider whose drawable thumb rests at the center of the padded track, follows a
 * horizontal drag and springs back to the center when the touch ends. onTouchEvent starts a drag
 * only when the down point hits the thumb, then passes the distance from that point to moveBy.
 * moveBy clamps the thumb to the track, redraws it and reports a signed fraction of the half track
 * to the SlideListener. Track limits are computed lazily from the laid-out width, so they need
 * layout to have happened before the first draw or touch.
 */
package com.galnovik.themestore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.belvodor.io.ActivityUtils;

public class HorzontalSliderView extends LinearLayout {
    /**
     * Stays -1 until getCenterX computes it from the laid-out width; minX and maxX are filled in
     * by the same call.
     */
    private int centerX = -1;
    private Drawable thumb;
    /**
     * Left edge of the thumb in view pixels, or -1 until the first draw or move places it.
     */
    private int offsetX = -1;
    private int maxX = -1;
    private int minX = -1;
    /**
     * x of the ACTION_DOWN that hit the thumb, or -1 when no drag is under way, which makes MOVE
     * and UP do nothing.
     */
    private int downX = -1;
    private SlideListener sliderListener;

    public HorzontalSliderView(Context context) {
        this(context, null);
    }

    public HorzontalSliderView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public HorzontalSliderView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset);
        // The thumb drawable is read through the ImageView styleable array fetched by
        // ActivityUtils.getStaticField; without that array no attributes can be read.
        int[] viewStyleable = (int[]) ActivityUtils.getStaticField("com.android.internal.R$styleable", "ImageView");
        if (viewStyleable == null) {
            throw new IllegalArgumentException(
                    "HorzontalSliderView() must have android:src attribute.");
        }
        TypedArray a = context.obtainStyledAttributes(attributeset, viewStyleable);
        // The drawable at index 0 of that attribute array becomes the thumb.
        thumb = a.getDrawable(0);
        a.recycle();
        if (thumb == null) {
            throw new IllegalArgumentException(
                    "HorzontalSliderView() must have android:src attribute.");
        }
        thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
    }

    /**
     * Example: width 400, paddings 10 and thumb 60 give minX 10, maxX 330 and centerX 170. A
     * negative result is computed again on the next call.
     */
    private int getCenterX() {
        if (centerX < 0) {
            minX = getPaddingLeft();
            maxX = getWidth() - thumb.getIntrinsicWidth() - getPaddingRight();
            centerX = (maxX + minX) / 2;
        }
        return centerX;
    }

    private void moveBy(int dx, boolean touchUp) {
        int oldX = offsetX;
        // The position is always the center plus the drag distance, not the earlier position plus
        // it, so the thumb tracks the finger relative to the center.
        int newX = getCenterX() + dx;
        if (newX < minX) {
            newX = minX;
        }
        if (newX > maxX) {
            newX = maxX;
        }
        if (oldX != newX) {
            offsetX = newX;
            invalidate();
            if (sliderListener == null) {
                return;
            }
            // The divisor is half the track, using integer division. Example: range 320 gives 160,
            // so dx 80 reports 0.5. When dx is past the clamp the fraction leaves [-1, 1] and
            // nothing is reported. A zero half range gives an infinite or NaN fraction, which
            // fails the check.
            float percent = (1.0f * dx) / ((maxX - minX) / 2);
            if (percent >= -1.0f && percent <= 1.0f) {
                sliderListener.onSlide(percent, touchUp);
                return;
            }
        }
    }

    public final void setSliderListener(SlideListener l) {
        sliderListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw places the thumb at the center.
        if (offsetX < 0) {
            offsetX = getCenterX();
        }
        int count = canvas.getSaveCount();
        canvas.translate(offsetX, getPaddingTop());
        thumb.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inbox = false;
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down point within the thumb's horizontal span starts a drag.
                if (offsetX <= x && x <= offsetX + thumb.getIntrinsicWidth()) {
                    inbox = true;
                }
                if (inbox) {
                    downX = x;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX >= 0) {
                    moveBy(x - downX, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (downX >= 0) {
                    // Moving by 0 snaps the thumb back to the center. The listener hears touchUp
                    // only if the thumb was away from the center.
                    moveBy(0, true);
                    downX = -1;
                }
                break;
        }
        // Returns true for every event, including touches outside the thumb, so the view receives
        // the whole gesture.
        return true;
    }
}
