/*
 * Handles the loading of a thread's messages for codes 1 and 10001. An empty result with code 1
 * closes the fragment. On the first load it marks the thread read, removes the first unsent
 * message from both the list and the store, moves that message's body into the message box, and
 * restores the draft. It then passes the list to updateList with false as the last argument, and
 * marks an unread thread read when no load-more is running.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

final class ThreadLoadCallback implements ResultCallback {

    final MessageListFragment fragment;
    
    ThreadLoadCallback(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onResult(int i, String s, Object obj) {
        if (i == 1 || i == 10001) {
            ArrayList list = (ArrayList) obj;
            // Only a full load (code 1) that returns nothing closes the screen. An empty load-more
            // result (10001) still reaches updateList.
            if (i == 1 && list.size() == 0) {
                Logger.debug("this is delete all, then query list size is 0, need exit this activity");
                this.fragment.finish();
                return;
            }
            
            if (this.fragment.isFirstLoad) {
                this.fragment.markAsRead();
                // The unsent message is treated as text to edit again: it is hidden from the list,
                // deleted from the store, and its body is put back in the editor.
                MessageItem firstItem = MessageListFragment.getFirstUnsent(list);
                if (firstItem != null) {
                    list.remove(firstItem);
                    Set<Long> ids = new HashSet();
                    ids.add(Long.valueOf(firstItem.getId()));
                    // The delete result goes to the fragment's deleteCallback.
                    MessageApp.getMediaCache().getMessageStore().deleteMessages(this.fragment.threadId, ids, this.fragment.deleteCallback);
                    this.fragment.setMessageBox(firstItem.getBody());
                }
                this.fragment.restoreDraft();
            }
            
            MessageListFragment.updateList(this.fragment, list, i == 10001, false);
            // An unread thread is marked read once its messages show, when no load-more is
            // running.
            if (this.fragment.threadItem != null && !this.fragment.threadItem.read && !this.fragment.isLoadingMore) {
                this.fragment.reQuery();
                MessageApp.getMediaCache().getMessageStore().markRead(this.fragment.threadItem.id, null);
            }
        }
    }
}
