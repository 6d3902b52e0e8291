/*
 * Result callback that logs the result and, whatever the result code, posts the fragment's
 * scrollRunnable on threadObserver after a 50 ms delay.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.Logger;

final class RecipientsLoadCallback implements ResultCallback {
	final MessageListFragment fragment;
	
	RecipientsLoadCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int retcode, String retmsg, Object resultObj) {
		Logger.debugFormat("createChips:" + resultObj);
		fragment.threadObserver.postDelayed(fragment.scrollRunnable, 50L);
	}
	
}
