/*
 * Delay-timer callback that, when the hover delay on a cell ends, starts the create-folder
 * feedback at that cell. It reuses one folder-icon animator kept on the workspace, places it on
 * the target layout and scales it up, then clears the drag outlines and switches the workspace
 * into folder-creation drag mode.
 */
package com.galnovik.launcher;

final class CellDragCallback implements DelayTimerListener {
    final Workspace workspace;
    CellLayout layout;
    int cellX;
    int cellY;

    public CellDragCallback(Workspace workspace, CellLayout layout, int cellX, int cellY) {
        super();
        this.workspace = workspace;
        this.layout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    public final void onTimeout() {
        // Created lazily on the first timeout and then shared; later timeouts only move it to the
        // new cell and layout.
        if (workspace.folderIconAnimator == null) {
            workspace.folderIconAnimator = new FolderIconAnimator(workspace.launcher, null);
        }
        workspace.folderIconAnimator.setPosition(cellX, cellY);
        workspace.folderIconAnimator.setParentLayout(layout);
        workspace.folderIconAnimator.animateScaleUp();
        layout.addFolderAnimator(workspace.folderIconAnimator);
        // Outlines are cleared because the folder preview replaces the drop outline at this cell.
        layout.clearDragOutlines();
        workspace.setDragMode(Workspace.DRAG_MODE_CREATE_FOLDER);
    }
}
