/*
 * Decelerating time curve: 0 maps to 0 and 1 to 1, and with factor 0.5 an input of 0.5 gives 0.75.
 */
package com.galnovik.launcher;

import android.animation.TimeInterpolator;

final class EaseOutInterpolator implements TimeInterpolator {
    private float factor = 0.5f;

    public EaseOutInterpolator() {
    }

    public final float getInterpolation(float input) {
        return (1.0f - factor / (factor + input)) / (1.0f - factor / (factor + 1.0f));
    }
}
