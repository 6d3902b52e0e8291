/*
 * When the icon-remove animation ends, moves the child from its animation parent back to the front
 * of the layer's shortcut container. It leaves the model unchanged, finishes the layer's
 * animation, decrements animatingCount and clears a shortcut icon's title long-click listener.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class IconRemoveListener
    extends AnimatorListenerAdapter
{
    final EditModeLayer layer;
    final ViewGroup parent;
    final View child;

    IconRemoveListener(EditModeLayer editmodelayer, ViewGroup viewgroup, View view)
    {
        layer = editmodelayer;
        parent = viewgroup;
        child = view;
    }
    
    @Override
    public final void onAnimationEnd(Animator animator)
    {
        layer.scrollView.scrollTo(0, 0);
        parent.removeView(child);
        child.setTranslationX(0.0F);
        child.setTranslationY(0.0F);
        EditModeLayer.detachFromParent(child);
        // Index 0 puts the returned icon first in the shortcut container.
        layer.shortcutContainer.addView(child, 0);
        EditModeLayer.finishAnimation(layer);
        child.setClickable(false);
        layer.animatingCount = layer.animatingCount - 1;
        if (child instanceof ShortcutIcon)
        {
            ((ShortcutIcon)child).titleView.setOnLongClickListener(null);
        }
    }
}
