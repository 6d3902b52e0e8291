/*
 * Worker-thread handler for the model. Message 0 runs a full account reload, message 1 is queued
 * again as message 0 through requestRefresh, and other codes are ignored.
 */
package com.galnovik.dialer.contact.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ModelRefreshHandler extends Handler {

    final ContactAccountsModel owner;

    ModelRefreshHandler(ContactAccountsModel contactaccountsmodel, Looper looper) {
        super(looper);
        owner = contactaccountsmodel;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            // Runs synchronously on the worker looper, so reloads queued back to back run one
            // after another and never overlap.
            owner.loadAccounts();
            break;
        case 1:
            // A package or locale broadcast arrived; schedule a reload.
            owner.requestRefresh();
            break;
        default:
            break;
        }
    }
}
