/*
 * Forwards every change notification to the fragment's reloadLoader, whatever selfChange says; the
 * Handler given at construction decides which thread onChange runs on.
 */
package com.galnovik.dialer.blackintercept;

import android.database.ContentObserver;
import android.os.Handler;

/** Reloads the records on every contacts change, so the names stay current. */
final class IncomingContentObserver extends ContentObserver {
    final IncomingInterceptFragment fragment;

    IncomingContentObserver(IncomingInterceptFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.reloadLoader();
    }
}
