/*
 * A MessageHandler subscribed to the message ids passed to its constructor; it reacts to four of
 * them. 105002 refreshes the current thread through setThreadId and marks the sent message read if
 * it belongs to that thread. 105005 reloads the emoji panel; WordEditFragment.setWords dispatches
 * this id after the word list changes. 105010 and 105011 mark the emoji plugin installed or not
 * installed and show page 1. Every other id is ignored.
 */
package com.galnovik.message.ui;

import android.os.Message;

import com.belvodor.core.MessageHandler;
import com.belvodor.log.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;

import java.util.HashSet;
import java.util.Set;

final class LoaderObserver extends MessageHandler {

    final MessageListFragment fragment;

    LoaderObserver(MessageListFragment fragment2, int[] ids) {
        super(ids);
        this.fragment = fragment2;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.debug("handleMessage msg id:" + msg.what);
        if (msg.what == 105002) {
            // A threadId of 0 or less means the fragment has no thread yet, so nothing is
            // refreshed or marked.
            if (this.fragment.threadId > 0) {
                this.fragment.setThreadId(this.fragment.threadId);
                if (msg.obj != null) {
                    MessageItem sentMessageItem = (MessageItem) msg.obj;
                    // Only a sent message from the displayed thread is marked read. A message from
                    // another thread, or a null obj, is left alone.
                    if (this.fragment.threadId == sentMessageItem
                            .getThreadId()) {
                        // markRead takes a set of ids; here the set holds just the one sent
                        // message.
                        Set<Long> ids = new HashSet();
                        ids.add(Long.valueOf(sentMessageItem.getId()));
                        MessageApp.getMediaCache().getMessageStore().markRead(
                                this.fragment.threadId, ids);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (msg.what == 105005) {
            this.fragment.emojiPanel.reload();
            return;
        }
        if (msg.what == 105010) {
            // The emoji view may be null, so both plugin branches check it before touching it.
            if (this.fragment.emojiView != null) {
                this.fragment.emojiView.setPluginInstalled(true);
                this.fragment.emojiView.showPage(1);
                return;
            }
            return;
        }
        // Ids other than the four handled ones return here without any action.
        if (msg.what != 105011) {
            return;
        }
        if (this.fragment.emojiView != null) {
            this.fragment.emojiView.setPluginInstalled(false);
            this.fragment.emojiView.showPage(1);
        }
    }
}
