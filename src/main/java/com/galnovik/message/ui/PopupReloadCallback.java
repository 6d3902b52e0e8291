/*
 * Result callback that ignores the result and calls PopupActivity.access$6500, the same step the
 * close button triggers.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;

final class PopupReloadCallback implements ResultCallback {
	final PopupActivity activity;
	
	PopupReloadCallback(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(int retcode, String retmsg, Object resultObj) {
		PopupActivity.access$6500(activity);
	}
	
}
