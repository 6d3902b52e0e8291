/*
 * Bridges change notices from the recipient cache to the conversation list adapter, so each change
 * re-binds the visible rows.
 */
package com.galnovik.message.ui;

import com.galnovik.message.cache.ChangeListener;

final class ConversationAdapterObserver implements ChangeListener {

    final ConversationListAdapter adapter;

    ConversationAdapterObserver(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        this.adapter.notifyDataSetChanged();
    }
}
