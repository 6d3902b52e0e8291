/*
 * Toggles the clicked row's id in the fragment's checkedIds, adding it if absent and removing it
 * if present, then calls refreshMenu so the menu follows the new selection.
 */
package com.galnovik.dialer.contact;

import android.view.View;
import android.widget.AdapterView;

final class ContactDeleteItemClickListener implements AdapterView.OnItemClickListener {

    final ContactDeleteFragment fragment;

    ContactDeleteItemClickListener(ContactDeleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (fragment.checkedIds.contains(id)) {
            fragment.checkedIds.remove(Long.valueOf(id));
            fragment.refreshMenu();
        } else {
            fragment.checkedIds.add(Long.valueOf(id));
            fragment.refreshMenu();
        }
    }
}
