/*
 * Ties content changes to the dialer database: whatever URI it is registered on, each change
 * reaches startRefresh of the helper given at construction.
 */
package com.galnovik.dialer.data;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Every change notification, including self-changes, starts a refresh, delivered on the given
 * handler.
 */
final class ContactsObserver extends ContentObserver {
  final DialerDatabaseHelper callback;

  ContactsObserver(DialerDatabaseHelper helper, Handler handler) {
    super(handler);
    callback = helper;
  }

  @Override
  public final void onChange(boolean selfChange) {
    callback.startRefresh();
  }
}
