package com.galnovik.launcher;

/**
 * Supplies the horizontal bounds used for edge scrolling during a drag.
 */
public interface FolderLifecycle {
    /**
     * In drag layer x; each scroll zone reaches scrollZoneSize inward from its bound.
     */
    int getLeftBound();

    int getRightBound();
}
