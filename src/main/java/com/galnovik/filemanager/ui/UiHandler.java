/*
 * Handler that receives the refresh timer's message: on MSG_REFRESH it clears the page's timer and
 * then updates the page. RefreshTask sends the message from the timer thread.
 */
package com.galnovik.filemanager.ui;

import android.os.Handler;
import android.os.Message;

/** Brings RefreshTask's refresh from the timer thread to the UI thread. */
final class UiHandler extends Handler {
    static final int MSG_REFRESH = 100;
    final FileCategoryFragment fragment;

    /**
     * The implicit super() binds to the looper of the creating thread, so this handler must be
     * created on the UI thread for updateUi to run there.
     */
    UiHandler(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_REFRESH) {
            // Clears the timer before updating, so a refresh that fired once does not stay
            // scheduled for the next one.
            FileCategoryFragment.clearTimer(fragment);
            fragment.updateUi();
        }
    }
}
