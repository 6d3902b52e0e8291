/*
 * Handles a click on a message button. The MessageItem stored as the view's unkeyed tag is
 * reported to the adapter's listener as a long click. Nothing happens if the listener or the tag
 * is null.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.galnovik.message.model.MessageItem;

final class MessageButtonClickListener implements View.OnClickListener {
    final MessageAdapter owner;

    MessageButtonClickListener(MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // This reads the plain tag, unlike the click listeners that read the tag keyed by
        // IdRes.messageTag.
        Object tag = view.getTag();
        if ((owner.listener != null) && (tag != null)) {
            owner.listener.onItemLongClicked((MessageItem) tag);
        }
    }
}
