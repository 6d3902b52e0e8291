/*
 * When the folder-add animation ends, moves the animated child out of its temporary parent into
 * the workspace at the folder's container, screen and cell with a 1x1 span, then adds the folder
 * to the launcher model. It then finishes the layer's animation, decrements animatingCount and
 * gives a shortcut icon's title the launcher's long-click listener.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class FolderAddListener
        extends AnimatorListenerAdapter
{

    final EditModeLayer layer;
    final ViewGroup parent;
    final View child;
    final ItemInfo folder;

    FolderAddListener(EditModeLayer editmodelayer, ViewGroup viewgroup, View view,
            ItemInfo iteminfo)
    {
        layer = editmodelayer;
        parent = viewgroup;
        child = view;
        folder = iteminfo;
    }

    public final void onAnimationEnd(Animator animator)
    {
        layer.scrollView.scrollTo(0, 0);
        parent.removeView(child);
        // Clears the translation the animation left on the view, so it sits exactly in its target
        // cell.
        child.setTranslationX(0.0F);
        child.setTranslationY(0.0F);
        EditModeLayer.detachFromParent(child);
        layer.workspace.addInScreen(child, folder.container, folder.screen,
                folder.cellX, folder.cellY, 1, 1);
        LauncherModel launchermodel = layer.launcher.getModel();
        Launcher launcher = layer.launcher;
        launchermodel.addItemToModel(folder);
        EditModeLayer.finishAnimation(layer);
        child.setClickable(false);
        // One decrement for each finished add animation.
        layer.animatingCount = layer.animatingCount - 1;
        if (child instanceof ShortcutIcon)
        {
            ((ShortcutIcon) child).titleView.setOnLongClickListener(layer.launcher);
        }
    }
}
