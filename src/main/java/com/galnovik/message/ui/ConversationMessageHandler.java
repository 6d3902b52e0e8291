/*
 * Subscribes to the given message topics. On message 105002 it has the fragment register its
 * thread listener again; any other message is only logged.
 */
package com.galnovik.message.ui;

import android.os.Message;

import com.belvodor.log.Logger;
import com.belvodor.msg.MessageHandler;

final class ConversationMessageHandler extends MessageHandler {

    final ConversationListFragment fragment;

    ConversationMessageHandler(ConversationListFragment fragment, int[] topics) {
        super(topics);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.debug("handleMessage msg id:" + msg.what);
        if (msg.what == 105002) {
            fragment.registerThreadListener();
        }
    }
}
