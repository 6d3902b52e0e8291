package com.android.a;

import android.accounts.Account;

import com.android.dump.Record;

/**
 * One vCard entry, as the entry constructor (com.android.dump.ab) builds it and the handlers (ad)
 * receive it.
 */
public class f extends Record {
    public f(int vcardType, Account account) {
        super(vcardType, account);
    }
}
