/*
 * Acts on the folder's item count. With exactly one item, it inflates a shortcut view and moves
 * that shortcut in the model to the folder's container, screen, cell and span. With zero or one
 * item, it removes the folder from the model, its icon from the cell layout, its drop target from
 * the controller and its info through Launcher.removeFolderInfo. With two or more items it does
 * nothing. The shortcut view is added to the workspace last, after the folder icon has left the
 * cell layout.
 */
package com.galnovik.launcher;

import android.view.View;

/*
 * Replaces a folder holding at most one item with that item, or removes it
 */
final class OpenAnimationEnd
        implements Runnable
{
    final Folder folder;

    OpenAnimationEnd(Folder folder)
    {
        this.folder = folder;
    }

    public final void run()
    {
        Workspace workspace = folder.launcher.getWorkspace();
        CellLayout celllayout = workspace.getCellLayoutAt(folder.info.screen);
        View view = null;
        // The count chooses the path: 0 only removes, 1 replaces, and 2 or more leaves the folder
        // in place.
        int i = folder.info.contents.size();
        if (i == 1)
        {
            ShortcutInfo shortcutinfo = (ShortcutInfo) folder.info.contents.get(0);
            view = folder.launcher.inflateShortcutIcon(LayoutIds.shortcut, celllayout, shortcutinfo);
            LauncherModel launchermodel = folder.launcher.getModel();
            folder.getContext();
            launchermodel.addOrMoveItemInModel(shortcutinfo, folder.info.container, folder.info.screen, folder.info.cellX, folder.info.cellY, folder.info.spanX, folder.info.spanY);
        }
        if (i <= 1)
        {
            LauncherModel launchermodel1 = folder.launcher.getModel();
            folder.getContext();
            launchermodel1.removeFolderFromModel(folder.info);
            celllayout.removeView(folder.folderIcon);
            // The icon is unregistered from folderController only when it implements DropTarget.
            if (folder.folderIcon instanceof DropTarget)
            {
                DragController dragcontroller = folder.folderController;
                DropTarget droptarget = (DropTarget) folder.folderIcon;
                dragcontroller.removeDropTarget(droptarget);
            }
            Launcher s = folder.launcher;
            Launcher.removeFolderInfo(folder.info);
        }
        if (view != null)
        {
            folder.launcher.getWorkspace().addInScreen(view, folder.info.container, folder.info.screen, folder.info.cellX, folder.info.cellY, folder.info.spanX, folder.info.spanY);
        }
    }
}
