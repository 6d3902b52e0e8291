/*
 * Moves a folder icon's drawn target position between a start point and a preview slot as the
 * animated value goes from 0 to 1. It also scales from 1 to the slot's scale, then redraws the
 * icon.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class FolderIconDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FolderIcon icon;
    final boolean hideIcon;
    final float startX;
    final FolderPreviewItem preview;
    final float startY;

    FolderIconDragUpdateListener(FolderIcon folderIcon,
                                 boolean flag,
                                 float f,
                                 FolderPreviewItem folderpreviewitem,
                                 float g) {
        icon = folderIcon;
        hideIcon = flag;
        startX = f;
        preview = folderpreviewitem;
        startY = g;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        float f3 = ((Float) valueanimator.getAnimatedValue()).floatValue();
        float f = f3;
        // With hideIcon the fraction is reversed, so the item travels from the slot back to the
        // start while the background fades from 1 to 0. Example: start x 10, slot x 50 and
        // animated value 0.25 give x 20, or x 40 and alpha 0.75 with hideIcon.
        if (hideIcon) {
            f = 1.0F - f3;
            icon.mBackgroundView.setAlpha(f);
        }
        f3 = (preview.x - startX) * f + startX;
        float f1 = startY;
        float f2 = preview.y;
        icon.mTargetPosition.x = f3;
        icon.mTargetPosition.y = f1 + f * (f2 - f1);
        icon.mTargetPosition.scale = (preview.scale - 1.0F) * f + 1.0F;
        icon.invalidate();
    }

}
