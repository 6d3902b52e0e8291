/*
 * Asks the resize frame for a new layout pass on each animation frame, so params changed by the
 * running ValueAnimator take effect as they change.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

/**
 * Lays the resize frame out again on each step, as its params are animated.
 */
final class WidgetResizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WidgetResizeFrame frame;

    WidgetResizeUpdateListener(WidgetResizeFrame frame) {
        this.frame = frame;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        frame.requestLayout();
    }
}
