/*
 * Rebuilds happen only in handleMessage, on this handler's thread; both the refresh message and
 * provider changes go through reloadDrafts, which queues at most one rebuild. The pair start/stop
 * governs the refresh subscription and the queue. The pair startWatching/stopWatching governs the
 * provider observer, and the two pairs work independently of each other.
 */
package com.galnovik.message.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Message;

import com.belvodor.app.MessageHandler;

/**
 * Keeps the draft marks of the conversation list current: while started it rebuilds DraftCache
 * on the app's refresh message (105002), and while watching also when the mms-sms provider
 * changes. Bursts of changes give one rebuild.
 */
public final class ConversationManager extends MessageHandler {
	private static final int MSG_REFRESH = 105002;
	/**
	 * Local message code, distinct from MSG_REFRESH, used only to queue a rebuild on this same
	 * handler.
	 */
	private static final int MSG_RELOAD_DRAFTS = 1;
	private static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms/");

	private final Context context;
	private final ContentObserver observer;
	private boolean watching;

	public ConversationManager(Context context) {
		this.context = context;
		// Built with this handler, so onChange is delivered on the handler's thread, the same
		// thread that handleMessage runs on.
		this.observer = new ContentObserver(this) {
			@Override
			public void onChange(boolean selfChange) {
				reloadDrafts();
			}
		};
	}

	public final void start() {
		registerMessage(MSG_REFRESH);
	}

	public final void stop() {
		// Clears every pending message and callback, a queued rebuild included; the provider
		// observer stays registered until stopWatching is called.
		removeCallbacksAndMessages(null);
	}

	/**
	 * Synchronized with the watching flag, so repeated calls never register the observer twice;
	 * the true argument also reports changes under descendant uris of mms-sms.
	 */
	public final synchronized void startWatching() {
		if (!watching) {
			context.getContentResolver().registerContentObserver(MMS_SMS_URI, true, observer);
			watching = true;
		}
	}

	public final synchronized void stopWatching() {
		if (watching) {
			context.getContentResolver().unregisterContentObserver(observer);
			watching = false;
		}
	}

	private void reloadDrafts() {
		// Coalesces bursts: while a rebuild is still queued nothing more is added, e.g. three
		// provider changes before the handler runs lead to one DraftCache.init.
		if (!hasMessages(MSG_RELOAD_DRAFTS)) {
			sendEmptyMessage(MSG_RELOAD_DRAFTS);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_REFRESH) {
			reloadDrafts();
		} else if (msg.what == MSG_RELOAD_DRAFTS) {
			DraftCache.init(context);
		}
	}
}
