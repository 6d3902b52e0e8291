/*
 * Handles a long press on a message view. It logs the view, then passes the view and the
 * MessageItem stored under IdRes.messageTag to the adapter listener's onItemViewClicked, if the
 * listener and tag exist.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.belvodor.log.Logger;
import com.galnovik.message.IdRes;
import com.galnovik.message.model.MessageItem;

final class MessageLongClickListener implements View.OnLongClickListener {
    final MessageAdapter owner;

    MessageLongClickListener(MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        Logger.debug("view:" + view);
        Object tag = view.getTag(IdRes.messageTag);
        if ((owner.listener != null) && (tag != null)) {
            owner.listener.onItemViewClicked(view, (MessageItem) tag);
        }
        // Returning true consumes the long press even when no listener was called, so Android does
        // not also deliver a normal click.
        return true;
    }
}
