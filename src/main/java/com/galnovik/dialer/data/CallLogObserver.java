/*
 * Relays call-log changes to listeners. Each onChange arrives on the handler's thread and calls
 * onRefresh on every listener still reachable through the helper's weak observers list, holding
 * that list's lock while it iterates.
 */
package com.galnovik.dialer.data;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

final class CallLogObserver extends ContentObserver {
	final DialerDatabaseHelper helper;

	CallLogObserver(DialerDatabaseHelper databaseHelper, Handler handler) {
		super(handler);
		helper = databaseHelper;
	}

	@Override
	public final void onChange(boolean flag) {
		synchronized (helper.observers) {
			for (int index = 0; index < helper.observers.size(); index++) {
				LoadListener listener = (LoadListener) ((WeakReference) helper.observers
						.get(index)).get();
				if (listener != null) {
					listener.onRefresh();
				}
			}
		}
	}
}
