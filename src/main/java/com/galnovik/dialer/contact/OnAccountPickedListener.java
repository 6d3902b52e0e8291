package com.galnovik.dialer.contact;

/**
 * Hears the account chosen in a ContactAccountPicker.
 */
public interface OnAccountPickedListener {
    void onAccountPicked(com.galnovik.dialer.contact.model.AccountWithDataSet account);
}
