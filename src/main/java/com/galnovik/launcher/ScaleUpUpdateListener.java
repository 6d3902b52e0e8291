/*
 * Grows the animator's scale from baseSize to 1.15 times baseSize as the animated value goes from
 * 0 to 1, then invalidates the parent layout. Example: baseSize 100 and value 0.4 give 106.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class ScaleUpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FolderIconAnimator owner;
    final int baseSize;

    ScaleUpUpdateListener(FolderIconAnimator folderIconAnimator, int basesize) {
        owner = folderIconAnimator;
        baseSize = basesize;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        owner.scale = (f * 0.15F + 1.0F) * baseSize;
        if (owner.parentLayout != null)
            owner.parentLayout.invalidate();
    }

}
