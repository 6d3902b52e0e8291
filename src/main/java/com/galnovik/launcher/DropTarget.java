/*
 * Contract for drop receivers. They expose a hit rectangle and their location in the drag layer,
 * accept or handle drops, get enter, over and exit callbacks, and can turn drops off.
 */
package com.galnovik.launcher;

import android.graphics.Rect;

public interface DropTarget
{
    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    int getLeft();

    int getTop();

    boolean acceptDrop(DragObject dragObject);

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    boolean isDropEnabled();
}
