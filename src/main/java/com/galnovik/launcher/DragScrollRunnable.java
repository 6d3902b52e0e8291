/*
 * Posted by DragController after the finger stays in an edge scroll zone. When it fires, it
 * scrolls one step in the set direction, then clears the controller's scrollState and
 * moveDistance, stops the scroll and hides the scroll zone. Clearing scrollState lets the next
 * move in the zone post a new scroll.
 */
package com.galnovik.launcher;

final class DragScrollRunnable implements Runnable {

    public final void run() {
        if (controller.scrollListener != null) {
            if (direction == 0) {
                controller.scrollListener.scrollLeft();
            } else {
                controller.scrollListener.scrollRight();
            }
            controller.scrollState = 0;
            controller.moveDistance = 0;
            controller.scrollListener.stopScroll();
            controller.launcher.getDragLayer().hideScrollZone();
            controller.isDragInProgress();
        }
    }

    private int direction;
    final DragController controller;

    DragScrollRunnable(DragController dragcontroller) {
        controller = dragcontroller;
    }

    // 0 scrolls left, any other value scrolls right
    final void setDirection(int i) {
        direction = i;
    }
}
