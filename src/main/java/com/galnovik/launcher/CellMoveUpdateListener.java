/*
 * Per-frame listener that moves one child of a cell layout in a straight line between two pixel
 * positions. It writes the interpolated x and y into the child's layout params and requests a
 * layout, so the layout pass places the view at the new point on each frame.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;
import android.view.View;

final class CellMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout layout;
    final CellLayout.LayoutParams params;
    final int startLeft;
    final int endLeft;
    final int startTop;
    final int endTop;
    final View view;

    CellMoveUpdateListener(CellLayout layout, CellLayout.LayoutParams params, int startLeft,
                           int endLeft, int startTop, int endTop, View view) {
        super();
        this.layout = layout;
        this.params = params;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startTop = startTop;
        this.endTop = endTop;
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float ratio = (Float) animation.getAnimatedValue();
        // Linear blend of start and end, truncated by the int cast; e.g. startLeft 100, endLeft
        // 300 and ratio 0.25 give 0.75*100 + 0.25*300 = 150.
        params.x = (int) ((1.0f - ratio) * startLeft + endLeft * ratio);
        params.y = (int) ((1.0f - ratio) * startTop + endTop * ratio);
        view.requestLayout();
    }
}
