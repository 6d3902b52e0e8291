/*
 * Dialog button listener that starts a ContactDeleteTask for the stored contact ids when pressed,
 * using the fragment's context and its callback, whichever button it is attached to.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

final class ContactDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final long[] contactIds;
    final ContactDeleteFragment fragment;

    ContactDeleteConfirmListener(ContactDeleteFragment contactdeletefragment, long[] longs) {
        fragment = contactdeletefragment;
        contactIds = longs;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        new ContactDeleteTask(fragment.context, contactIds, fragment.callback).execute(new Void[0]);
    }
}
