/*
 * Animation listener that clears the source animator's tag once a fade has ended at 0.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class ClearOnFinishListener extends AnimatorListenerAdapter {
    final CellLayout layout;
    final PageFlipAnimator source;

    ClearOnFinishListener(CellLayout layout, PageFlipAnimator source) {
        super();
        this.layout = layout;
        this.source = source;
    }

    public final void onAnimationEnd(Animator animation) {
        // Only an animation whose last value is exactly 0, which is a finished fade-out, drops the
        // tag; ending at any other value keeps it.
        if (((Float) ((ValueAnimator) animation).getAnimatedValue()).floatValue() == 0.0f) {
            source.setTag(null);
        }
    }
}
