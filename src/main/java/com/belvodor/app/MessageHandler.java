/*
 * Keeps a set of accepted codes, which AppContext checks through accepts before posting a copy,
 * and runs every message on the main looper. dispatchMessage sends a plain message whose what
 * divided by 1000 equals 100 to handleServiceMessage, which does nothing unless overridden.
 * Messages that carry a callback always take the normal route.
 */
package com.belvodor.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * A handler on the main thread for the message codes it is built or registered with. The app's
 * message bus (AppContext) hands it a copy of each sent message with one of those codes. Codes
 * 100000 to 100999 are service messages and go to handleServiceMessage; the others go to
 * handleMessage. core/msg/message MessageHandler, msg.MsgHandler, core.ListenerHandler,
 * core.MessageHelper and f.b are this class under other names.
 */
public class MessageHandler extends Handler {
	/**
	 * Guarded by its own lock in registerMessage and accepts. The array constructor fills it
	 * before the handler is shared.
	 */
	private final Set<Integer> messages = new HashSet<Integer>();

	public MessageHandler() {
		super(Looper.getMainLooper());
	}

	public MessageHandler(int[] whats) {
		this();
		for (int what : whats) {
			messages.add(what);
		}
	}

	public void registerMessage(int what) {
		synchronized (messages) {
			messages.add(what);
		}
	}

	final boolean accepts(int what) {
		synchronized (messages) {
			return messages.contains(what);
		}
	}

	public void handleServiceMessage(Message msg) {
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.getCallback() == null && msg.what / 1000 == 100) {
			handleServiceMessage(msg);
		} else {
			super.dispatchMessage(msg);
		}
	}

	/** Leaves the bus and drops the messages not yet handled. */
	public void destroy() {
		AppContext.getInstance().removeHandler(this);
		removeCallbacksAndMessages(null);
	}
}
