package com.galnovik.launcher;

import android.graphics.Rect;

/**
 * Contract for views that receive drag enter, over, exit and drop callbacks.
 */
public interface DropTarget
{
    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);

    int getLeft();

    int getTop();

    boolean acceptDrop(DragObject paramDragObject);

    void onDrop(DragObject paramDragObject);

    void onDragEnter(DragObject paramDragObject);

    void onDragExit(DragObject paramDragObject);

    void onDragOver(DragObject paramDragObject);

    boolean isDropEnabled();
}
