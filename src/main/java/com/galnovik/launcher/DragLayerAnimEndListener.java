/*
 * When an animation ends, runs the optional finish action first. Then, by endMode, it either
 * finishes the layer's animation (0) or resets the layer's state (1); any other mode does nothing
 * more.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragLayerAnimEndListener extends AnimatorListenerAdapter {

    public final void onAnimationEnd(Animator animator) {
        if (finishAction != null) {
            finishAction.run();
        }
        switch (endMode) {
        case 0:
            layer.finishAnimation();
            break;
        case 1:
            DragLayer.resetState(layer);
            break;
        }
    }

    final Runnable finishAction;
    final DragLayer layer;
    final int endMode;

    DragLayerAnimEndListener(DragLayer draglayer, Runnable runnable, int i) {
        layer = draglayer;
        finishAction = runnable;
        endMode = i;
    }
}
