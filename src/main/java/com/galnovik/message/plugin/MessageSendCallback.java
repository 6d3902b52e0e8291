/*
 * Result callback that is also told the moment a message is handed over for sending.
 */
package com.galnovik.message.plugin;

import com.belvodor.io.ResultCallback;
import com.galnovik.message.model.MessageItem;

public interface MessageSendCallback extends ResultCallback {
	void onSend(MessageItem item);
}
