/*
 * Runnable for a Folder that makes its folder icon visible again unless a drag is still under way,
 * and calls animateOpen when the folder holds no items.
 */
package com.galnovik.launcher;

final class CloseRunnable
        implements Runnable
{
    final Folder folder;

    CloseRunnable(Folder folder)
    {
        this.folder = folder;
    }

    public final void run()
    {
        if (!folder.launcher.getDragController().isDragging())
        {
            folder.folderIcon.setVisibility(android.view.View.VISIBLE);
        }
        if (folder.info.contents.size() == 0)
        {
            folder.animateOpen();
        }
    }
}
