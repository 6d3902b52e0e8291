/*
 * When a drop animation ends, hands the animated view to the layer's view callback, such as
 * DragController.onViewReady, which removes it. It then clears that view and redraws the layer.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragLayerEndListener extends AnimatorListenerAdapter {

    public final void onAnimationEnd(Animator animator) {
        if (layer.animatedView != null) {
            layer.viewCallback
                    .onViewReady(layer.animatedView);
        }
        DragLayer.clearAnimatedView(layer);
        layer.invalidate();
    }

    final DragLayer layer;

    DragLayerEndListener(DragLayer draglayer) {
        layer = draglayer;
    }
}
