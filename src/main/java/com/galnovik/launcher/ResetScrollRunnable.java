/*
 * Ends a workspace reset: it clears the resetting flag, hides the outlines, then runs the optional
 * follow-up callback.
 */
package com.galnovik.launcher;

final class ResetScrollRunnable implements Runnable {
    final Workspace workspace;
    final Runnable onFinished;

    ResetScrollRunnable(Workspace workspace, Runnable onFinished) {
        super();
        this.workspace = workspace;
        this.onFinished = onFinished;
    }

    public final void run() {
        workspace.isResetting = false;
        workspace.hideOutlinesAndReflect();
        if (onFinished != null) {
            onFinished.run();
        }
    }
}
