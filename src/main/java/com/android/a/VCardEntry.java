/*
 * Adds nothing to Record; it only gives the record the type name that entry handlers receive.
 */
package com.android.a;

import android.accounts.Account;

import com.android.dump.Record;

/**
 * One vCard entry, as the entry constructor (com.android.dump.VCardEntryConstructor) builds it and
 * the handlers (VCardEntryHandler) receive it.
 */
public class VCardEntry extends Record {
    public VCardEntry(int vcardType, Account account) {
        super(vcardType, account);
    }
}
