/*
 * Runnable that snaps the workspace to the page index given when it was built.
 */
package com.galnovik.launcher;

final class PageSelectRunnable implements Runnable {
    final Launcher launcher;
    final int page;

    PageSelectRunnable(final Launcher launcher, final int page) {
        this.launcher = launcher;
        this.page = page;
    }

    @Override
    public final void run() {
        // The workspace is not checked for null, so this must run while the launcher's workspace
        // exists.
        launcher.mWorkspace.snapToPage(page);
    }
}
