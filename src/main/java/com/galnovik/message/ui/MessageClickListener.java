/*
 * Handles a tap on a message row. It reads the MessageItem stored under IdRes.messageTag and
 * passes it to the adapter listener's onItemClicked, but only when both the listener and the tag
 * exist.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.galnovik.message.IdRes;
import com.galnovik.message.model.MessageItem;

final class MessageClickListener implements View.OnClickListener {
    final MessageAdapter owner;

    MessageClickListener(MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Views that have no tag under this key produce no callback.
        Object tag = view.getTag(IdRes.messageTag);
        if ((owner.listener != null) && (tag != null)) {
         owner.listener.onItemClicked((MessageItem) tag);
        }
    }
}
