/*
 * Runs syncContacts(false) off the main thread through AsyncTask. Then, back on the main thread,
 * it calls onLoaded on each listener still alive in helper.observers, but only when the sync
 * reported a change.
 */
package com.galnovik.dialer.data;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class RefreshTask extends AsyncTask {
	final DialerDatabaseHelper helper;

	RefreshTask(DialerDatabaseHelper databaseHelper) {
		super();
		helper = databaseHelper;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return Boolean.valueOf(helper.syncContacts(false));
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (((Boolean) result).booleanValue()) {
			synchronized (helper.observers) {
				for (int i = 0; i < helper.observers.size(); i++) {
					WeakReference weakreference = (WeakReference) helper.observers
							.get(i);
					LoadListener loadlistener = (LoadListener) weakreference
							.get();
					if (loadlistener != null) {
						loadlistener.onLoaded();
					}
				}

			}
		}
	}
}
