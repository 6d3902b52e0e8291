/*
 * A long press turns on selection mode and then toggles the pressed thread, so that thread becomes
 * the first selected one.
 */
package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

final class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {

    final ConversationListFragment fragment;

    ConversationLongClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        this.fragment.setSelectionMode(true);
        this.fragment.onThreadSelectToggled(id);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
