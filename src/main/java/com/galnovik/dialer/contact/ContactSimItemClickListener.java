/*
 * Toggles the clicked row's id in the fragment's selectedIds and then calls updateSelection, so a
 * second click on the same row deselects it.
 */
package com.galnovik.dialer.contact;

import android.view.View;
import android.widget.AdapterView;

final class ContactSimItemClickListener implements AdapterView.OnItemClickListener {
    final ContactSimFragment fragment;

    ContactSimItemClickListener(ContactSimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        // The adapter's row id is the key; the position is not used.
        if (fragment.selectedIds.contains(Long.valueOf(l))) {
            fragment.selectedIds.remove(Long.valueOf(l));
            fragment.updateSelection();
        } else {
            fragment.selectedIds.add(Long.valueOf(l));
            fragment.updateSelection();
        }
    }
}
