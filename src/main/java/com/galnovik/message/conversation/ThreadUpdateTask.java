/*
 * Deletes messages of one thread through the provider's deleteMessages on a background thread; the
 * Set passed to execute picks which messages. The outcome is logged and turned into code 1 for
 * success or 0 for failure. onPostExecute passes that code to the callback, with no data.
 */
package com.galnovik.message.conversation;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.Logger;

import java.util.Set;

final class ThreadUpdateTask extends AsyncTask {

	protected final Object doInBackground(Object[] args) {
		Set[] params = (Set[]) args;
		final boolean result = store.deleteMessages(threadId, params[0]);
		Logger.debug((new StringBuilder("delete thread id:")).append(threadId)
				.append(" res:").append(result).toString());
		return Integer.valueOf(result ? 1 : 0);
	}

	protected final void onPostExecute(Object obj) {
		Integer result = (Integer) obj;
		if (listener != null) {
			listener.onResult(result.intValue(), null, null);
		}
	}

	ThreadUpdateTask(ConversationProvider provider, long id,
			ResultCallback callback) {
		store = provider;
		listener = callback;
		threadId = id;
	}

	final ConversationProvider store;
	private ResultCallback listener;
	private long threadId;
}
