/*
 * Receives message-row events: a click, a long click, or a click on a given view inside the row.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.galnovik.message.model.MessageItem;

public interface MessageItemListener {

    public abstract void onItemClicked(MessageItem item);

    public abstract void onItemLongClicked(MessageItem item);

    public abstract void onItemViewClicked(View view, MessageItem item);
}
