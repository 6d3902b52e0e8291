/*
 * Carries the state of one drag from its source to the drop targets as plain public fields that
 * any of them may read or set. The coordinates and offsets start at -1 before anything sets them,
 * and the flags start false.
 */
package com.galnovik.launcher;

/**
 * State of one drag, handed to every drop target. x and y are relative to the target under the
 * touch; xOffset and yOffset are the touch point inside the drag bitmap.
 */
public final class DragObject {
    public int x = -1;
    public int y = -1;
    public int xOffset = -1;
    public int yOffset = -1;
    public Object dragInfo;
    /** The view that started the drag; its callback gets the drop result. */
    public Object dragSource;
    public DragView dragView;
    public DropCallback dropCallback;
    /** The item that is added to a folder; the drag info itself unless set otherwise. */
    public Object info;
    public boolean cancelled;
    public boolean dropped;
    public boolean dragComplete;
    public boolean deferDragViewCleanup;
    /** True when the drag came from outside the launcher's own views. */
    public boolean external;
    /** Runs once the dropped item has reached its place. */
    public Runnable onComplete;
}
