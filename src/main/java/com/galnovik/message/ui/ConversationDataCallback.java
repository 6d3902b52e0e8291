/*
 * Delivers the result of a background conversation load to the fragment.
 */
package com.galnovik.message.ui;

import java.util.ArrayList;

import com.belvodor.io.ResultCallback;

final class ConversationDataCallback implements ResultCallback {

    final ConversationListFragment fragment;

    ConversationDataCallback(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int what, String msg, Object data) {
        // Only result code 1 forwards the data, as a list, to onDataLoadFinished. Any other code
        // and its message are dropped.
        if (what == 1) {
            ArrayList items = (ArrayList) data;
            this.fragment.onDataLoadFinished(items);
        }
    }
}
