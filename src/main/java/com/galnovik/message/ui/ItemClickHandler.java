/*
 * Routes taps on list rows. In action mode the tapped row's id goes to selectItem. Outside action
 * mode a tap only closes the bottom container and the keyboard.
 */
package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener {

    final MessageListFragment fragment;

    ItemClickHandler(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (this.fragment.isActionMode()) {
            // The row id l is used here, not the position i.
            this.fragment.selectItem(l);
        } else {
            this.fragment.hideBottomContainer();
            this.fragment.hideKeyboard();
        }
    }
}
