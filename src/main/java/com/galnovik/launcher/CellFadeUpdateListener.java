/*
 * Per-frame listener for one cell's fade: it writes the animated float into that cell's slot of
 * the layout's alpha array and redraws only that cell's rectangle. The index picks both the alpha
 * slot and the rectangle.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

final class CellFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout layout;
    final PageFlipAnimator iconSource;
    final int index;

    CellFadeUpdateListener(CellLayout layout, PageFlipAnimator iconSource, int index) {
        super();
        this.layout = layout;
        this.iconSource = iconSource;
        this.index = index;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // A null tag on the source, such as ClearOnFinishListener sets once a fade ends at 0,
        // cancels this animation instead of drawing a cell that has no bitmap.
        if (((Bitmap) iconSource.getTag()) == null) {
            animation.cancel();
            return;
        }
        layout.cellAlphas[index] = (Float) animation.getAnimatedValue();
        layout.invalidate(layout.cellRects[index]);
    }
}
