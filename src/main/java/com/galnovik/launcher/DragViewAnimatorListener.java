/*
 * Per-frame update of a DragView's pickup animation. It moves the view toward the target offsets,
 * interpolates its scale linearly from startScale to endScale, and can fade its alpha toward
 * DragView.endAlpha. It stops the animation once the view has no parent.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class DragViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    final DragView dragView;
    final float targetOffsetX;
    final float targetOffsetY;
    final float startScale;
    final float endScale;

    DragViewAnimatorListener(DragView _dragView, float scaleOffsetX, float scaleOffsetY, float startScale, float endScale)
    {
        dragView = _dragView;
        targetOffsetX = scaleOffsetX;
        targetOffsetY = scaleOffsetY;
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation)
    {
        float value = (Float) animation.getAnimatedValue();

        // Computes the integer step still needed to reach target*value from the current
        // accumulated offset, then adds that step to both the offset and the translation.
        // Truncation carries any fraction over to later frames. For example, with a target of 20,
        // value 0.5 gives a step of 10 from 0, and value 1.0 then gives another 10.
        int overridesX = (int) (targetOffsetX * value - dragView.offsetX);
        int overridesY = (int) (targetOffsetY * value - dragView.offsetY);
        dragView.offsetX += overridesX;
        dragView.offsetY += overridesY;

        dragView.setScaleX(startScale + (endScale - startScale) * value);
        dragView.setScaleY(startScale + (endScale - startScale) * value);

        // Blends the alpha from 1 at value 0 to endAlpha at value 1, but only when endAlpha has
        // been changed from 1.
        if (DragView.endAlpha != 1.0f)
        {
            dragView.setAlpha(1.0f - value + DragView.endAlpha * value);
        }

        // Once the view is detached the animation is cancelled; offsets and scale were already
        // updated for this frame, but the translation is not.
        if (dragView.getParent() == null)
        {
            animation.cancel();
            return;
        }
        dragView.setTranslationX(overridesX + dragView.getTranslationX());
        dragView.setTranslationY(dragView.getTranslationY() + overridesY);
    }
}
