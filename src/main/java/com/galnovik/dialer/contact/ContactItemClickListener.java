/*
 * Toggles the clicked row's id in the fragment's selectedIds set, then has the fragment refresh
 * through updateSelection.
 */
package com.galnovik.dialer.contact;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ContactItemClickListener(ContactInterceptChoiceFragment contactinterceptchoicefragment) {
        super();
        fragment = contactinterceptchoicefragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // l is the row id that the AdapterView passes for the clicked item; Long keys in the set
        // are compared by value.
        if(fragment.selectedIds.contains(Long.valueOf(l))) {
            fragment.selectedIds.remove(Long.valueOf(l));
            fragment.updateSelection();
            return;
        } else {
            fragment.selectedIds.add(Long.valueOf(l));
            fragment.updateSelection();
            return;
        }
    }

    final ContactInterceptChoiceFragment fragment;
}
