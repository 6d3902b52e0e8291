/*
 * Task that asks the launcher's model to update itself when it runs.
 */
package com.galnovik.launcher;

final class WorkspaceUpdater implements Runnable {
    final Workspace workspace;

    WorkspaceUpdater(Workspace workspace) {
        super();
        this.workspace = workspace;
    }

    public final void run() {
        workspace.launcher.getModel().update();
    }
}
