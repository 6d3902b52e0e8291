/*
 * Runs requestRefresh before runPendingTasks, in that order; the fragment's loader must already be
 * set when this runs.
 */
package com.galnovik.filemanager.ui;

/** After a new cursor, redraws the list and starts the thumbnails its views asked for. */
final class ListRefreshRunnable implements Runnable {
    final FileCategoryFragment fragment;

    ListRefreshRunnable(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestRefresh();
        fragment.loader.runPendingTasks();
    }
}
