/*
 * Fades the layer's animated view out by setting alpha to one minus the animated value: a value of
 * 0.25 gives alpha 0.75.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class DragLayerFadeUpdate implements ValueAnimator.AnimatorUpdateListener {

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        float alpha = 1.0F
                - ((Float) valueanimator.getAnimatedValue()).floatValue();
        layer.animatedView.setAlpha(alpha);
    }

    final DragLayer layer;

    DragLayerFadeUpdate(DragLayer draglayer) {
        layer = draglayer;
    }
}
