/*
 * Applies a choice from the phone type list to an editor row. It shows the chosen label on the row
 * and stores the type as the index plus one.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.model.PhoneDataItem;

final class PhoneTypeChoiceListener implements DialogInterface.OnClickListener {
    final ContactEditorFragment fragment;
    final EditorItemView itemView;
    final CharSequence[] labels;

    PhoneTypeChoiceListener(ContactEditorFragment fragment,
            EditorItemView itemView, CharSequence[] labels) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The offset maps list index to type number; index 0 stores type 1 and index 2 stores type
        // 3.
        this.itemView.setLabel(this.labels[which]);
        ((PhoneDataItem) this.itemView.getField()).setType(which + 1);
    }
}
