/*
 * Timer task that crosses threads with a single message, posting MSG_REFRESH to the page's
 * UiHandler, which then does the refresh work on that handler's thread.
 */
package com.galnovik.filemanager.ui;

import java.util.TimerTask;

/** Runs on the refresh timer's thread and hands the refresh to the UI thread. */
final class RefreshTask extends TimerTask {
    final FileCategoryFragment fragment;

    RefreshTask(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only the message crosses to the other thread; no page state is touched on the timer
        // thread.
        fragment.handler.sendEmptyMessage(UiHandler.MSG_REFRESH);
    }
}
