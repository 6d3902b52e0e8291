/*
 * Wraps a zone and a drag object so that DeleteZone.removeDraggedItem can be posted and run later.
 */
package com.galnovik.launcher;

final class DeleteZoneRemoveTask implements Runnable {

    public final void run() {
        DeleteZone.removeDraggedItem(zone, dragObject);
    }

    final DeleteZone zone;
    final DragObject dragObject;

    DeleteZoneRemoveTask(DeleteZone deletezone, DragObject dragobject) {
        zone = deletezone;
        dragObject = dragobject;
    }
}
