/*
 * Handles a pick in the add-field dialog by comparing the chosen label's text with each field-kind
 * string. On a match, it asks the editor to add a row of that kind with a fixed starting type.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.StringRes;

final class FieldTypeListener implements DialogInterface.OnClickListener {
    final ContactEditorFragment fragment;
    final String[] labels;

    FieldTypeListener(ContactEditorFragment fragment, String[] labels) {
        this.fragment = fragment;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Matching is by displayed text, so labels must equal these resource strings exactly. A
        // label that matches none adds nothing.
        if (this.labels[which].equals(fragment
                .getString(StringRes.phone))) {
            // Arguments are kind then type: phone 1 with type 2, address 3 with 1, IM 4 with 0,
            // email 5 with 2; organization and note pass -1.
            ContactEditorFragment.addFieldItem(fragment, 1, 2);
        }

        if (this.labels[which].equals(fragment
                .getString(StringRes.organization))) {
            ContactEditorFragment.addFieldItem(fragment, 2, -1);
        }
        if (this.labels[which].equals(fragment
                .getString(StringRes.address))) {
            ContactEditorFragment.addFieldItem(fragment, 3, 1);
        }
        if (this.labels[which].equals(fragment
                .getString(StringRes.im))) {
            ContactEditorFragment.addFieldItem(fragment, 4, 0);
        }
        if (this.labels[which].equals(fragment
                .getString(StringRes.email))) {
            ContactEditorFragment.addFieldItem(fragment, 5, 2);
        }
        if (this.labels[which].equals(fragment
                .getString(StringRes.note))) {
            ContactEditorFragment.addFieldItem(fragment, 6, -1);
        }
    }
}
