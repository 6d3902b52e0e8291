package com.galnovik.launcher;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Floating view that shows a cropped copy of a dragged bitmap inside the drag layer and follows
 * the pointer through translation. The constructor sets the start scale and prepares a 150 ms
 * animator. On each frame, DragViewAnimatorListener shifts the view by the configured offsets and
 * scales it toward endScale. show() attaches the view and posts DragViewStartRunnable to start
 * that animator later. updatePosition keeps the accumulated offsets while the pointer moves.
 * animateFraction drives a cross-fade from the bitmap to overlayBitmap in onDraw.
 */
public final class DragView extends View
{
    /**
     * Static, so it is shared by every DragView. When it differs from 1, DragViewAnimatorListener
     * fades the view's alpha toward it.
     */
    static float  endAlpha              = 1.0f;
    private Bitmap overlayBitmap;
    private Point  touchPoint           = null;
    private Rect   bounds               = null;
    private DragLayer dragLayer         = null;
    private boolean drawn    = false;
    /**
     * Written by DragViewFractionListener: 0 draws only the bitmap, 1 draws only the overlay, and
     * values between blend the two.
     */
    float animatedFraction = 0.0f;
    /**
     * Offsets accumulated by DragViewAnimatorListener and added in updatePosition, so later
     * pointer moves keep the pickup shift.
     */
    float offsetX           = 0.0f;
    float offsetY           = 0.0f;
    ValueAnimator animator;
    /**
     * Subtracted from the pointer position, so point (originX, originY) of the view stays under
     * the pointer.
     */
    private int originX;
    private int originY;
    private Bitmap bitmap;
    private Paint paint;
    private float targetScale = 1.0f;

    public DragView(Launcher launcher, Bitmap bitmap, int left, int top, int width, int height, float scale)
    {
        super(launcher);
        dragLayer = launcher.getDragLayer();
        targetScale = scale;

        final Resources res = getResources();
        final float offsetVal = res.getDimensionPixelSize(DimenIds.dragViewOffsetX);

        final float scaleOffsetX = offsetVal;
        final float scaleOffsetY = res.getDimensionPixelSize(DimenIds.dragViewOffsetY);
        final float startScale = targetScale;
        // The end scale widens the view by dragViewScaleDelta pixels; for example, width 100 and a
        // delta of 10 give 1.1. The animation starts from the caller's scale, not from 1.
        final float endScale = (width + (float) res.getDimensionPixelSize(DimenIds.dragViewScaleDelta)) / width;

        setScaleX(startScale);
        setScaleY(startScale);
        animator = AnimatorHelper.animateFloats(new float[]{0f, 1f});
        animator.setDuration(150);
        animator.addUpdateListener(new DragViewAnimatorListener(this, scaleOffsetX, scaleOffsetY, startScale, endScale));

        // Keeps only the top-left width by height region of the source bitmap; the result is
        // assigned to the parameter and then stored in the field.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        this.bitmap = bitmap;
        bounds = new Rect(0, 0, width, height);
        originX = left;
        originY = top;
        // Measures once up front; onMeasure ignores the spec and always uses the bitmap's size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        paint = new Paint(2);
    }

    public final Point getTouchPoint()
    {
        return touchPoint;
    }

    /**
     * Runs a separate decelerating animator whose listener only stores the fraction, so a new
     * value shows up the next time this view draws.
     */
    public final void animateFraction(int duration)
    {
        ValueAnimator valueAnimator = AnimatorHelper.animateFloats(new float[] {0f, 1f});
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        valueAnimator.addUpdateListener(new DragViewFractionListener(this));
        valueAnimator.start();
    }

    /**
     * Adds the view to the drag layer, sizes it to the bitmap and marks it to ignore touch.
     * Translation places (originX, originY) under (x, y); for example, x=300 and originX=40 give
     * translationX 260.
     */
    public final void show(int x, int y)
    {
        dragLayer.addView(this);
        final FolderLayoutParams lp = new FolderLayoutParams(0, 0);
        lp.width = bitmap.getWidth();
        lp.height = bitmap.getHeight();
        lp.ignoreTouch = true;
        setLayoutParams(lp);

        setTranslationX(x - originX);
        setTranslationY(y - originY);

        // Posting defers the pickup animation until this queued message runs, after the view has
        // been added.
        post(new DragViewStartRunnable(this));
    }

    public final void setOverlayBitmap(Bitmap overlay)
    {
        overlayBitmap = overlay;
    }

    public final void setTouchPoint(Point point)
    {
        touchPoint = point;
    }

    public final void setBounds(Rect rect)
    {
        bounds = rect;
    }

    public final Rect getBounds()
    {
        return bounds;
    }

    /**
     * Offsets are truncated to int before they are added.
     */
    final void updatePosition(int x, int y)
    {
        setTranslationX(x - originX + (int) offsetX);
        setTranslationY(y - originY + (int) offsetY);
    }

    /**
     * Applies a fixed color through SRC_ATOP, which keeps the bitmap's own alpha, so only its
     * visible pixels are tinted; invalidate forces a redraw.
     */
    public final void tint()
    {
        if (paint == null)
        {
            paint = new Paint(2);
        }
        paint.setColorFilter(new PorterDuffColorFilter(0xdaff0000, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    public final boolean isDrawn()
    {
        return drawn;
    }

    /**
     * Stops only the pickup animator; the animator started by animateFraction is not affected.
     */
    public final void cancelAnimation()
    {
        if ((animator != null) && (animator.isRunning()))
        {
            animator.cancel();
        }
    }

    /**
     * Clears the offsets; the current translation stays as it is until the next updatePosition.
     */
    public final void resetOffsets()
    {
        offsetX = offsetY = 0;
        requestLayout();
    }

    final void remove()
    {
        if (getParent() != null)
        {
            dragLayer.removeView(this);
        }
    }

    /**
     * Sets the drawn flag on the first frame, which isDrawn reports. When a fraction and an
     * overlay are both present, the bitmap is drawn at (1-f)*255 alpha and the overlay at f*255
     * alpha. For example, f=0.25 gives a base alpha of 191 and an overlay alpha of 63.
     */
    protected final void onDraw(Canvas canvas)
    {
        drawn = true;
        boolean drawWithAlpha = animatedFraction > 0.0f && overlayBitmap != null;
        int alpha;

        if (drawWithAlpha)
        {
            alpha = (int) ((1.0f - animatedFraction) * 255.0f);
            paint.setAlpha(alpha);
        }

        // paint the bmp
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);

        // paint the bmp icon over it
        if (drawWithAlpha)
        {
            alpha = (int) (animatedFraction * 255.0f);
            paint.setAlpha(alpha);
            canvas.save();
            // Scales the overlay to the bitmap's size; for example, a 120 px bitmap over a 60 px
            // overlay gives 2.0.
            float scaleX = bitmap.getWidth() * 1.0f / overlayBitmap.getWidth();
            float scaleY = bitmap.getHeight() * 1.0f / overlayBitmap.getHeight();
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, paint);
            canvas.restore();
        }
    }

    protected final void onMeasure(int widthMeasure, int heightMeasure)
    {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Sets both the view alpha and the paint alpha; both take effect when the bitmap is drawn.
     */
    public final void setAlpha(float alpha)
    {
        super.setAlpha(alpha);
        paint.setAlpha((int) (255.0f * alpha));
        invalidate();
    }

}
