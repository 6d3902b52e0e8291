/*
 * Loads every thread through the provider on a background thread and hands the list to the
 * callback on the UI thread. doInBackground keeps the list in a field that onPostExecute reads
 * later. The result code is 1 when the list is non-null and 0 otherwise.
 */
package com.galnovik.message.conversation;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;

import java.util.List;

final class AllThreadsLoadTask extends AsyncTask {

	protected final Object doInBackground(Object[] args) {
		Integer result = Integer.valueOf(0);
		this.result = store.listThreads();
		if (this.result != null) {
			result = Integer.valueOf(1);
		}
		return result;
	}

	protected final void onPostExecute(Object obj) {
		Integer result = (Integer) obj;
		if (listener != null) {
			// The error argument is always null, so a failed load shows up only as code 0 with a
			// null list.
			listener.onResult(result.intValue(), null, this.result);
		}
	}

	AllThreadsLoadTask(ConversationProvider provider, ResultCallback callback) {
		store = provider;
		listener = callback;
	}

	private List result;
	final ConversationProvider store;
	private ResultCallback listener;
}
