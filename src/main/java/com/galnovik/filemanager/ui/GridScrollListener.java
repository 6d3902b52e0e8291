/*
 * Tracks the grid's scroll state and asks the fragment's loader to run its queued work whenever
 * the grid is idle or becomes idle.
 */
package com.galnovik.filemanager.ui;

import android.widget.AbsListView;

/** Thumbnails load when the grid rests, not while it flings. */
final class GridScrollListener implements AbsListView.OnScrollListener {
    final FileCategoryFragment fragment;
    private int state = SCROLL_STATE_IDLE;

    GridScrollListener(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Saved so that onScroll, which fires often, knows whether the grid is at rest.
        state = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && fragment.loader != null) {
            fragment.loader.runPendingTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll also fires on layout changes while the grid is idle, so thumbnails for newly
        // shown cells start without another scroll; when loader is null, nothing runs.
        if (state == SCROLL_STATE_IDLE && fragment.loader != null) {
            fragment.loader.runPendingTasks();
        }
    }
}
