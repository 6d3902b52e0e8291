/*
 * When the dialog button is clicked, starts a MergeTask for the given contact groups, using the
 * fragment's context and weak listener reference; which button was pressed is ignored.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import java.util.List;

final class MergeConfirmListener implements DialogInterface.OnClickListener {
    final ContactJoinFragment fragment;
    final List contacts;

    MergeConfirmListener(ContactJoinFragment fragment, List contacts) {
        this.fragment = fragment;
        this.contacts = contacts;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        (new MergeTask(fragment.context, fragment.mergeListenerRef, contacts)).execute(new Void[0]);
    }
}
