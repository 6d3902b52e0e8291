/*
 * Creates one ConversationProvider for the given context and hands it out as the MessageProvider.
 * getStore reads index 0, which holds the only store added.
 */
package com.galnovik.message.store;

import android.content.Context;

import com.galnovik.message.conversation.ConversationProvider;

import java.util.ArrayList;
import java.util.List;

public final class StoreManager {

	public StoreManager(Context context) {
		stores.add(new ConversationProvider(context));
	}

	public final MessageProvider getStore() {
		return (MessageProvider) stores.get(0);
	}

	private List stores = new ArrayList();

}
