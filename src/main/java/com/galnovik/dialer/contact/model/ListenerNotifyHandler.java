/*
 * Main-looper handler that receives the account diff posted by loadAccounts as message 0. It
 * notifies every registered listener that is still reachable.
 */
package com.galnovik.dialer.contact.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class ListenerNotifyHandler extends Handler {
    final ContactAccountsModel owner;

    public ListenerNotifyHandler(ContactAccountsModel contactaccountsmodel, Looper looper) {
        super(looper);
        owner = contactaccountsmodel;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            // Holds the listener list's lock while iterating, the same lock addListener and
            // removeListener use. Cleared references are skipped here and pruned only by
            // removeListener.
            synchronized (owner.listeners) {
                Bundle bundle = message.getData();
                bundle.getParcelableArrayList("added");
                ArrayList arraylist = bundle.getParcelableArrayList("deleted");
                Iterator iterator = owner.listeners.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    AccountsChangeListener accountschangelistener = (AccountsChangeListener) ((WeakReference) iterator.next()).get();
                    if (accountschangelistener != null)
                        accountschangelistener.onChanged();
                } while (true);
                // Only deletions affect the default account. When any set has disappeared, the
                // saved default is checked and cleared if it is gone.
                if (!arraylist.isEmpty())
                    owner.ensureDefaultAccount();
                break;
            }
        default:
            break;
        }
    }
}
