/*
 * Passes the account at the clicked dialog row to the picker's OnAccountPickedListener, looking it
 * up in the AccountPickerAdapter that fills the dialog.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.contact.model.AccountWithDataSet;

final class AccountPickerClickListener implements DialogInterface.OnClickListener {

    final ContactAccountPicker picker;
    final AccountPickerAdapter adapter;

    AccountPickerClickListener(ContactAccountPicker picker,
            AccountPickerAdapter adapter) {
        super();
        this.picker = picker;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The listener is read from the picker at click time; with none set, the click is dropped.
        if (picker.accountPickedListener != null) {
            OnAccountPickedListener pickedListener = picker.accountPickedListener;
            AccountWithDataSet account = adapter.getAccount(position);
            pickedListener.onAccountPicked(account);
        }
    }
}
