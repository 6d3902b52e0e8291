/*
 * Runs an action now if the workspace is not moving between pages; otherwise it stores the action
 * on the workspace to run later.
 */
package com.galnovik.launcher;

final class RunWhenPageIdle implements Runnable {
    final Workspace workspace;
    final Runnable action;

    RunWhenPageIdle(Workspace workspace, Runnable action) {
        super();
        this.workspace = workspace;
        this.action = action;
    }

    public final void run() {
        if (workspace.isPageMoving()) {
            // This replaces any action already stored, so only the most recent one is kept.
            workspace.pendingIdleAction = action;
        } else {
            action.run();
        }
    }
}
