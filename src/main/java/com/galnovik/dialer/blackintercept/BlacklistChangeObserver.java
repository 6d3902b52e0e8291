/*
 * Content observer that, on any change it is registered for, asks BlacklistFragment to restart its
 * loader; the Handler passed in decides which thread runs onChange.
 */
package com.galnovik.dialer.blackintercept;

import android.database.ContentObserver;
import android.os.Handler;

final class BlacklistChangeObserver extends ContentObserver {
    final BlacklistFragment fragment;

    public BlacklistChangeObserver(
            BlacklistFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        fragment.reloadLoader();
    }

}
