/*
 * Removes a folder whatever its contents: from the model, its icon from the cell layout of the
 * folder's screen, its drop target from folderController when the icon is a DropTarget, and its
 * info through Launcher.removeFolderInfo.
 */
package com.galnovik.launcher;

final class OpenFallback
        implements Runnable
{
    final Folder folder;

    OpenFallback(Folder folder)
    {
        this.folder = folder;
    }

    public final void run()
    {
        CellLayout celllayout = folder.launcher.getWorkspace().getCellLayoutAt(folder.info.screen);
        LauncherModel launchermodel = folder.launcher.getModel();
        folder.getContext();
        launchermodel.removeFolderFromModel(folder.info);
        celllayout.removeView(folder.folderIcon);
        if (folder.folderIcon instanceof DropTarget)
        {
            DragController dragcontroller = folder.folderController;
            DropTarget droptarget = (DropTarget) folder.folderIcon;
            dragcontroller.removeDropTarget(droptarget);
        }
        Launcher s = folder.launcher;
        Launcher.removeFolderInfo(folder.info);
    }
}
