/*
 * DragController calls onDragStart with the drag info when a drag starts, and onDragEnd when it
 * ends.
 */
package com.galnovik.launcher;

interface DragListener {
    public abstract void onDragStart(Object info);
    
    public abstract void onDragEnd();
}
