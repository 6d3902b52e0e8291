/*
 * Marks a folder icon as hovering while an animation runs, then clears the mark and runs the
 * optional end action when the animation ends. Android also calls onAnimationEnd after a cancel,
 * so the flag is cleared then too.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderIconAnimListener extends AnimatorListenerAdapter {
    final FolderIcon icon;
    final Runnable endAction;

    FolderIconAnimListener(FolderIcon icon1, Runnable endAction1) {
        icon = icon1;
        endAction = endAction1;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        icon.mHovering = false;
        if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        icon.mHovering = true;
    }

}
