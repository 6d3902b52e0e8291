/*
 * Loads the recent-calls cursor off the main thread for CallLogMultiChoiceFragment, which receives
 * the result in onLoadFinished; onLoaded does nothing.
 */
package com.galnovik.dialer.calllog;

import android.content.Context;

import com.galnovik.dialer.data.DialerDatabaseHelper;
import com.galnovik.dialer.data.ObservableCursorLoader;

final class CallLogLoader extends ObservableCursorLoader {
	
	@Override
	public final Object loadInBackground() {
		return DialerDatabaseHelper.getInstance().queryRecentCalls();
	}

	@Override
	public final void onLoaded() {
	}
	
	final CallLogMultiChoiceFragment fragment;
	
	CallLogLoader(CallLogMultiChoiceFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
}
