/*
 * Finishes a background task on the conversation list. It dismisses the fragment's progress dialog
 * and leaves selection mode, and it calls sendRefresh when the result code is 1.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;
import com.galnovik.message.MessageConfig;

final class ConversationTaskCallback implements ResultCallback {

    final ConversationListFragment fragment;

    ConversationTaskCallback(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int what, String msg, Object data) {
        // Selection mode is closed only when a progress dialog exists. The refresh depends on the
        // result code alone.
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
            this.fragment.closeSelectionMode();
        }
        if (what == 1) {
            MessageConfig.sendRefresh();
        }
    }
}
