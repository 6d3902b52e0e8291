/*
 * Ends a folder icon's scale-down by detaching the animator from its cell layout and putting the
 * folder drawable back as the icon's background, which undoes ScaleUpStartListener. Each step is
 * skipped when its target is null.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScaleDownEndListener extends AnimatorListenerAdapter {
    final FolderIconAnimator owner;

    ScaleDownEndListener(FolderIconAnimator folderIconAnimator) {
        owner = folderIconAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (owner.parentLayout != null)
            owner.parentLayout.clearAnimator(owner);

        if (owner.icon != null && owner.icon.mBackgroundView != null)
            owner.icon.mBackgroundView.setBackgroundDrawable(owner.icon.mFolderDrawable);
    }

}
