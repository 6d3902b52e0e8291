/*
 * Clears the folder icon's background drawable when the scale-up starts, so the background is not
 * drawn while the icon grows; ScaleDownEndListener puts it back.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScaleUpStartListener extends AnimatorListenerAdapter {
    final FolderIconAnimator owner;

    ScaleUpStartListener(FolderIconAnimator folderIconAnimator) {
        owner = folderIconAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (owner.icon != null && owner.icon.mBackgroundView != null)
            owner.icon.mBackgroundView.setBackgroundDrawable(null);
    }

}
