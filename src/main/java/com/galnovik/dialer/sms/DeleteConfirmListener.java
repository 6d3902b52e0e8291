/*
 * When the delete dialog reports a click, whichever button it is, sends the checked addresses to
 * DialerEventNotifier and closes the fragment.
 */
package com.galnovik.dialer.sms;

import android.content.DialogInterface;

import com.galnovik.dialer.DialerEventNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SmsMultiChoiceFragment fragment;

    DeleteConfirmListener(SmsMultiChoiceFragment smsMultiChoiceFragment) {
        this.fragment = smsMultiChoiceFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList selectedList = new ArrayList(fragment.checkedItems
                .size());

        Collection addressCollection = fragment.checkedItems.values();

        String address;
        // The update clause adds each address after the body reads it; a row that was checked
        // without a known address adds null.
        for (Iterator iterator = addressCollection.iterator(); iterator.hasNext(); selectedList
                .add(address))
            address = (String) iterator.next();

        DialerEventNotifier.notifyDialerEvent(selectedList);
        fragment.finish();
    }
}
