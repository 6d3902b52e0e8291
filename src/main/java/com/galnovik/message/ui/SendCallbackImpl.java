/*
 * Handles the progress of a send. onSend stores the new message's thread id in the fragment, or
 * shows a failure toast when no item is given. onResult logs every result and handles three error
 * codes. -10203 with a MessageItem payload drops the recipient from the cache, disables the button
 * and shows an unavailable notice. -20201 shows a rejection notice. -20107 opens a login-required
 * dialog wired to the fragment's okListener.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ActivityUtils;
import com.belvodor.log.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessageSendCallback;

final class SendCallbackImpl implements MessageSendCallback {

    final MessageListFragment fragment;

    SendCallbackImpl(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onResult(int i, String s, Object obj) {
        Logger.info("retcode:%s, retmsg:%s", i, s);
        // A -10203 result whose payload is not a MessageItem is only logged.
        if (i == -10203) {
            if (obj instanceof MessageItem) {
                String recipient = ((MessageItem) obj).getAddress();
                // The cache entry for that address is removed, so a later lookup of the same
                // address does not use the cached entry.
                MessageApp.getRecipientCache().remove(recipient);
                this.fragment.setButtonEnable(false);
                this.fragment.showMessage(this.fragment.getString(StringRes.recipientUnavailable));
            }
        } else {
            if (i == -20201) {
                this.fragment.showMessage(this.fragment.getString(StringRes.sendRejected));
                return;
            }
            if (i == -20107) {
                this.fragment.showConfirmDialog(this.fragment.getString(StringRes.loginRequired), "", this.fragment.okListener);
                return;
            }
        }
    }

    @Override
    public final void onSend(MessageItem item) {
        if (item == null) {
            ActivityUtils.showToast(StringRes.sendFailed);
            return;
        }
        // Storing a positive thread id here lets the 105002 branch in LoaderObserver refresh this
        // thread.
        this.fragment.threadId = item.getThreadId();
    }
}
