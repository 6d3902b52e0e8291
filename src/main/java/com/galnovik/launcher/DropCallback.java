package com.galnovik.launcher;

import android.view.View;

/**
 * Called once per finished drag. On cancel, targetView is null, success is false and
 * drag.cancelled is true.
 */
public interface DropCallback {
    
    /**
     * when item drop at location, by this method, we can know which contentview has receive the dragged item
     * @param targetView which view receive dropped item, could be null if no view receive it
     * @param drag dragobject, which contains info about dragged item
     * @param success whether drop method be call sucessfully
     */
    void onDrop(View targetView, DragObject drag, boolean success);
}
