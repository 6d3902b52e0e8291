/*
 * Dialog button handler that takes no action, leaving the fragment's selected threads in place.
 * Only the confirm handler deletes them.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class ConversationDeleteCancelListener implements DialogInterface.OnClickListener {

    final ConversationListFragment fragment;

    ConversationDeleteCancelListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
