/*
 * Applies a choice from the postal type list to an editor row. It shows the chosen label on the
 * row and stores the address type as the index plus one.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.model.AddressItem;

final class PostalTypeChoiceListener implements DialogInterface.OnClickListener {
    final ContactEditorFragment fragment;
    final EditorItemView itemView;
    final CharSequence[] labels;

    PostalTypeChoiceListener(ContactEditorFragment fragment,
            EditorItemView itemView, CharSequence[] labels) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 stores type 1; for example index 2 stores type 3.
        this.itemView.setLabel(this.labels[which]);
        ((AddressItem) this.itemView.getField()).setType(which + 1);
    }
}
