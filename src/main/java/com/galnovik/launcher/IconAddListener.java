/*
 * When the icon-add animation ends, moves the animated child out of its temporary parent into the
 * workspace at the shortcut's container, screen and cell with a 1x1 span, then adds the shortcut
 * to the launcher model. It then finishes the layer's animation, decrements animatingCount and
 * connects a shortcut icon's title to the launcher's long-click listener.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class IconAddListener
        extends AnimatorListenerAdapter
{

    final EditModeLayer layer;
    final ViewGroup parent;
    final View child;
    final ShortcutInfo item;

    IconAddListener(EditModeLayer editmodelayer, ViewGroup viewgroup, View view,
            ShortcutInfo shortcutinfo)
    {
        layer = editmodelayer;
        parent = viewgroup;
        child = view;
        item = shortcutinfo;
    }

    public final void onAnimationEnd(Animator animator)
    {
        layer.scrollView.scrollTo(0, 0);
        parent.removeView(child);
        // Translation was only used for the flight; reset it before placing the view in the grid.
        child.setTranslationX(0.0F);
        child.setTranslationY(0.0F);
        EditModeLayer.detachFromParent(child);
        layer.workspace.addInScreen(child, item.container, item.screen, item.cellX,
                item.cellY, 1, 1);
        LauncherModel launchermodel = layer.launcher.getModel();
        Launcher launcher = layer.launcher;
        // The model is updated only after the view has been placed in the workspace.
        launchermodel.addItemToModel(item);
        EditModeLayer.finishAnimation(layer);
        child.setClickable(false);
        layer.animatingCount = layer.animatingCount - 1;
        if (child instanceof ShortcutIcon)
        {
            ((ShortcutIcon) child).titleView.setOnLongClickListener(layer.launcher);
        }
    }
}
