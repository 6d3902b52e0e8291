/*
 * Accepts load results with code 1 or 10001 and a list payload. It passes the list to
 * MessageListFragment.updateList, with the third flag true only for 10001 and the last flag always
 * true. All other codes are dropped.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;

import java.util.ArrayList;

final class MessageLoadCallback implements ResultCallback {

    final MessageListFragment fragment;

    MessageLoadCallback(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onResult(int i, String s, Object obj) {
        if (i == 1 || i == 10001) {
            ArrayList items = (ArrayList) obj;
            // ThreadLoadCallback makes the same call but passes false as the last argument, so
            // that argument tells the two loaders apart.
            MessageListFragment.updateList(this.fragment, items, i == 10001, true);
        }
    }
}
