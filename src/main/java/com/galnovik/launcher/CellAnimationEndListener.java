/*
 * Animation listener that, when a cell layout's move animation finishes normally, locks the item's
 * layout params back to the grid and requests a new layout. A cancelled animation leaves the
 * params unlocked. In both cases the params entry is dropped from the layout's map of running
 * animations.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CellAnimationEndListener extends AnimatorListenerAdapter {
    final CellLayout layout;
    final CellLayout.LayoutParams params;
    final View view;
    boolean cancelled = false;

    CellAnimationEndListener(CellLayout layout, CellLayout.LayoutParams params, View view) {
        super();
        this.layout = layout;
        this.params = params;
        this.view = view;
    }

    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    public final void onAnimationEnd(Animator animation) {
        // The cancel callback runs before the end callback, so a cancelled animation skips the
        // grid lock and leaves positioning to whatever replaced it.
        if (!cancelled) {
            params.isLockedToGrid = true;
            view.requestLayout();
        }
        // Runs whether or not the animation was cancelled, so the layout stops tracking these
        // params once their animation is over.
        if (layout.animatingParams.containsKey(params)) {
            layout.animatingParams.remove(params);
        }
    }
}
