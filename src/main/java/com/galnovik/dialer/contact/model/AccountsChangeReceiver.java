/*
 * Broadcast receiver for package, external-storage and locale changes. It hands each intent to the
 * model's worker handler as message 1, so the reload does not run on the receiving thread.
 */
package com.galnovik.dialer.contact.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class AccountsChangeReceiver extends BroadcastReceiver {
    final ContactAccountsModel owner;

    AccountsChangeReceiver(ContactAccountsModel contactaccountsmodel) {
        super();
        owner = contactaccountsmodel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Message message = owner.workerHandler.obtainMessage(1,
                intent);
        owner.workerHandler.sendMessage(message);
    }
}
