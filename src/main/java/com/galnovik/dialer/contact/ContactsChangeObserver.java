/*
 * Forwards every contacts change to ContactJoinFragment.onContactsChanged on the given Handler's
 * thread; the self-change flag is ignored.
 */
package com.galnovik.dialer.contact;

import android.os.Handler;

final class ContactsChangeObserver extends android.database.ContentObserver {
    final ContactJoinFragment fragment;

    public ContactsChangeObserver(ContactJoinFragment fragment,
            Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean flag) {
        fragment.onContactsChanged();
    }
}
