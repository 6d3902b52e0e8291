/*
 * Deletes a group of threads through the provider off the UI thread and reports 1 on success or 0
 * on failure to the callback, if one is set. execute must be given one Set, which is read as
 * params[0].
 */
package com.galnovik.message.conversation;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;

import java.util.Set;

final class ThreadDeleteTask extends AsyncTask {

	protected final Object doInBackground(Object[] args) {
		Integer result = Integer.valueOf(0);
		Set[] params = (Set[]) args;
		boolean del_res = store.deleteThreads(params[0]);
		if (del_res)
			result = Integer.valueOf(1);
		return result;
	}

	protected final void onPostExecute(Object obj) {
		Integer result = (Integer) obj;
		if (listener != null) {
			// Only the code is passed back, with no data.
			listener.onResult(result.intValue(), null, null);
		}
	}

	ThreadDeleteTask(ConversationProvider provider,
			ResultCallback callback) {
		store = provider;
		listener = callback;
	}

	final ConversationProvider store;
	private ResultCallback listener;
}
