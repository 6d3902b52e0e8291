/*
 * Reacts to the result of a delete request. Result code 1 calls MessageConfig.sendRefresh, and
 * every other code is ignored. The fragment reference is stored but never read here.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;
import com.galnovik.message.MessageConfig;

final class DeleteCallback implements ResultCallback {

    final MessageListFragment fragment;

    DeleteCallback(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onResult(int resultCode, String retMsg, Object data) {
        if (resultCode == 1) {
            MessageConfig.sendRefresh();
        }
    }
}
