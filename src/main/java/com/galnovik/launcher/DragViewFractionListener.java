/*
 * Copies the animator's interpolated fraction into DragView.animatedFraction on every frame;
 * onDraw reads it to cross-fade the bitmap and the overlay.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class DragViewFractionListener implements ValueAnimator.AnimatorUpdateListener
{
    final DragView dragView;

    DragViewFractionListener(DragView dragView)
    {
        this.dragView = dragView;
    }
    
    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        dragView.animatedFraction = animation.getAnimatedFraction();
    }
}
