package com.galnovik.dialer.blackintercept;

import android.database.ContentObserver;
import android.os.Handler;

/** Reloads the records on every contacts change, so the names stay current. */
final class SmsContentObserver extends ContentObserver {
    final SmsInterceptFragment fragment;

    SmsContentObserver(SmsInterceptFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.reloadLoader();
    }
}
