/*
 * Dialog button handler that ignores the button index it is given and always calls
 * archiveSelectedThreads on the owning conversation list fragment.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class ConversationArchiveConfirmListener implements DialogInterface.OnClickListener {

    final ConversationListFragment fragment;

    ConversationArchiveConfirmListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.archiveSelectedThreads();
    }
}
