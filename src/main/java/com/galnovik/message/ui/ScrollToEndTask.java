package com.galnovik.message.ui;

import com.galnovik.message.model.Recipient;

import java.util.List;

final class ScrollToEndTask implements Runnable {

    final MessageListFragment fragment;

    ScrollToEndTask(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        List recList = this.fragment.recipientsEditor.getRecipients();
        // Exactly one recipient is looked up for free messages; none or several pass false to
        // setButtonEnable.
        if (recList != null && recList.size() == 1) {
            MessageListFragment.lookupContact(fragment, ((Recipient) recList.get(0)).address);
            return;
        }
        fragment.setButtonEnable(false);
    }
}
