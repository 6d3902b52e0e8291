/*
 * Shrinks the animator's scale from 1.15 times baseSize back to baseSize as the animated value
 * goes from 0 to 1, then asks the parent layout to redraw. Example: baseSize 100 and value 0.5
 * give 107.5.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class ScaleDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FolderIconAnimator owner;
    final int baseSize;

    ScaleDownUpdateListener(FolderIconAnimator folderIconAnimator, int basesize) {
        owner = folderIconAnimator;
        baseSize = basesize;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        owner.scale = ((1.0F - f) * 0.15F + 1.0F) * baseSize;
        if (owner.parentLayout != null)
            owner.parentLayout.invalidate();
    }

}
