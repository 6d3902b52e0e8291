/*
 * Delay-timer callback that, when the hover delay ends, tries to reorder the target cell layout
 * around the dragged item. It takes the current touch point from the workspace, finds the nearest
 * cell and then a reorder cell with a possibly reduced span, and then either reverts the reorder
 * or enters reorder drag mode. Finally it shows the drop outline at the chosen cell with the
 * chosen span.
 */
package com.galnovik.launcher;

import android.view.View;

final class DropCallback2 implements DelayTimerListener {
    final Workspace workspace;
    float[] touchPoint;
    int cellX;
    int cellY;
    int spanX;
    int spanY;
    View dragView;
    DragView dragImage;

    public DropCallback2(Workspace workspace, float[] touchPoint, int cellX, int cellY, int spanX,
                         int spanY, DragView dragImage, View dragView) {
        super();
        this.workspace = workspace;
        this.touchPoint = touchPoint;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.dragView = dragView;
        this.dragImage = dragImage;
    }

    public final void onTimeout() {
        int[] resultSpan = new int[2];
        // Reads the workspace's touch point as it is at timeout rather than the point stored in
        // this callback.
        workspace.targetCell = Workspace.computeTargetCell((int) workspace.touchPoint[0],
                (int) workspace.touchPoint[1], spanX, spanY, workspace.targetLayout,
                workspace.targetCell);
        // The nearest cell is kept on the workspace before the reorder search replaces targetCell.
        workspace.targetCellX = workspace.targetCell[0];
        workspace.targetCellY = workspace.targetCell[1];
        // findReorderCell returns the chosen cell and writes the span it settled on into
        // resultSpan.
        workspace.targetCell = workspace.targetLayout
               .findReorderCell((int) workspace.touchPoint[0], (int) workspace.touchPoint[1], cellX, cellY, spanX,
                        spanY, dragView, workspace.targetCell, resultSpan, 0);
        // A negative coordinate means no cell fits, so any reorder already shown on the layout is
        // undone.
        if (workspace.targetCell[0] < 0 || workspace.targetCell[1] < 0) {
            workspace.targetLayout.revertReorder();
        } else {
            workspace.setDragMode(Workspace.DRAG_MODE_REORDER);
        }
        // True when the span found differs from the one requested; e.g. a 2x2 item placed as 1x2
        // gives true.
        boolean foundCell = resultSpan[0] != spanX || resultSpan[1] != spanY;
        workspace.targetLayout.showDropOutline(dragView, workspace.dragOutline,
                (int) workspace.touchPoint[0], (int) workspace.touchPoint[1],
                workspace.targetCell[0], workspace.targetCell[1], resultSpan[0], resultSpan[1],
                foundCell, dragImage.getTouchPoint(), dragImage.getBounds());
    }
}
