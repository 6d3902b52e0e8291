/*
 * Animates the layer's animated view from a start scale and alpha to end values, for each animator
 * value.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

final class DragLayerScaleUpdate implements ValueAnimator.AnimatorUpdateListener {

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        float progress = ((Float) valueanimator.getAnimatedValue()).floatValue();
        float interpolated;
        if (interpolator == null) { interpolated = progress;
        } else { interpolated = interpolator.getInterpolation(progress);
        }
        // Scale moves linearly with the raw progress, while alpha follows the interpolated value.
        // With startScale 1, endScaleX 0.5 and progress 0.5, scaleX is 0.75.
        float sx = startScale * scaleXFactor;
        float sy = startScale * scaleYFactor;
        float scaleX = sx * (1.0F - progress) + endScaleX * progress;
        float scaleY = sy * (1.0F - progress) + endScaleY * progress;
        // With startAlpha 1, endAlpha 0 and an interpolated value of 0.5, the new alpha is 0.5.
        float alphaNew = endAlpha * interpolated + startAlpha * (1.0F - interpolated);
        layer.animatedView.setScaleX(scaleX);
        layer.animatedView.setScaleY(scaleY);
        layer.animatedView.setAlpha(alphaNew);
    }

    final Interpolator interpolator;

    final float scaleXFactor;
    final float startScale;
    final float scaleYFactor;
    final float endScaleX;
    final float endScaleY;
    final float endAlpha;
    final float startAlpha;
    final DragLayer layer;

    /**
     * The arguments are, in order: start scale, end x scale, end y scale, end alpha and start
     * alpha. Both scale factors are fixed at 1.
     */
    DragLayerScaleUpdate(DragLayer layer, Interpolator interpolator, float f,
            float f1, float f2, float f3, float f4) {
        this.layer = layer;
        this.interpolator = interpolator;
        scaleXFactor = 1.0F;
        startScale = f;
        scaleYFactor = 1.0F;
        endScaleX = f1;
        endScaleY = f2;
        endAlpha = f3;
        startAlpha = f4;
    }
}
