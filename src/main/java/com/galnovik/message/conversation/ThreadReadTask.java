/*
 * Runs syncUpdateThread for one thread off the UI thread, using the Set passed to execute and
 * always with notify set to true. The constructor leaves the callback null, so the 1 or 0 code
 * stays inside the task.
 */
package com.galnovik.message.conversation;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;

import java.util.Set;

final class ThreadReadTask extends AsyncTask {

	protected final Object doInBackground(Object[] args) {
		Integer cursor = Integer.valueOf(0);
		Set[] sets = (Set[]) args;
		boolean result = store.syncUpdateThread(threadId, sets[0], notify);
		if (result) {
			return Integer.valueOf(1);
		} else {
			return cursor;
		}
	}

	protected final void onPostExecute(Object obj) {
		Integer result = (Integer) obj;
		if (listener != null) {
			listener.onResult(result.intValue(), null, null);
		}
	}

	ThreadReadTask(ConversationProvider provider, long id) {
		store = provider;
		threadId = id;
		listener = null;
		notify = true;
	}

	final ConversationProvider store;
	private ResultCallback listener;
	private boolean notify;
	private long threadId;
}
