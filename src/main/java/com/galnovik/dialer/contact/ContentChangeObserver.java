/*
 * Forwards every content change, whatever selfChange says, to the owning CallLogLoader on the
 * thread that created this observer.
 */
package com.galnovik.dialer.contact;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {

    final CallLogLoader owner;

    ContentChangeObserver(CallLogLoader callloglist) {
        super(new Handler());
        owner = callloglist;
    }

    @Override
    public final void onChange(boolean selfChange) {
        owner.onContentChanged();
    }
}
