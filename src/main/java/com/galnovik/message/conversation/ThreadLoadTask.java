package com.galnovik.message.conversation;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.Logger;

import java.util.List;

final class ThreadLoadTask extends AsyncTask {

	/**
	 * args is a Long array; all three values go to the message query and both more-checks. The
	 * query reads one message more than the page: when it comes, more are left, and it is not shown.
	 */
	protected final Object doInBackground(Object[] args) {
		Integer cursor = Integer.valueOf(0);
		Long[] values = (Long[]) args;
		result = store.getMessagesInThread(values[0], values[1], values[2] + 1);
		boolean smsmore = store.hasSmsInThread(values[0].longValue(),
				values[1].longValue(), values[2].longValue());
		boolean mmsmore = store.hasMmsInThread(values[0].longValue(),
				values[1].longValue(), values[2].longValue());
		Logger.debug("smsmore:%s mmsmore:%s", smsmore, mmsmore);
		boolean hasmore = false;
		if (smsmore || mmsmore)
			hasmore = true;
		if (result.size() > values[2]) {
			hasmore = true;
			result.remove(0);
		}
		// A null list reports 0 even if more exist; otherwise 1, or 10001 when SMS or MMS has
		// more.
		if (result != null) {
			if (hasmore)
				cursor = Integer.valueOf(10001); // more messages can be loaded
			else
				cursor = Integer.valueOf(1);
		}
		return cursor;
	}

	protected final void onPostExecute(Object obj) {
		Integer result = (Integer) obj;
		if (listener != null) {
			listener.onResult(result.intValue(), null, this.result);
		}
	}

	ThreadLoadTask(ConversationProvider provider, ResultCallback callback) {
		store = provider;
		listener = callback;
	}

	/**
	 * Set in doInBackground, handed to the listener in onPostExecute.
	 */
	private List result;
	final ConversationProvider store;
	private ResultCallback listener;
}
