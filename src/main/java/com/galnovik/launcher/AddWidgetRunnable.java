/*
 * Deferred task that, when run, asks the launcher's drag layer to put a resize frame around the
 * held widget view within the cell layout it sits in.
 */
package com.galnovik.launcher;

final class AddWidgetRunnable implements Runnable {
    final Workspace workspace;
    final ItemInfo item;
    final LauncherAppWidgetHostView widget;
    final CellLayout layout;

    AddWidgetRunnable(Workspace workspace, ItemInfo item, LauncherAppWidgetHostView widget,
                      CellLayout layout) {
        super();
        this.workspace = workspace;
        this.item = item;
        this.widget = widget;
        this.layout = layout;
    }

    public final void run() {
        workspace.launcher.getDragLayer().addResizeFrame(widget, layout);
    }
}
