/*
 * Handler that, for message 1, calls the recipient cache's listener if one is set, on the
 * handler's own thread; it ignores other messages.
 */
package com.galnovik.message.cache;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final RecipientCache cache;

	RefreshHandler(RecipientCache cache) {
		super();
		this.cache = cache;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (cache.listener != null) {
				cache.listener.onChanged();
			}
			break;

		default:
			break;
		}
	}
}
