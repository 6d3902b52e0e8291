/*
 * Opens the contact editor's field type dialog by passing the fragment given at construction to
 * ContactEditorFragment.showFieldTypeDialog on any click.
 */
package com.galnovik.dialer.contact;

import android.view.View;

final class AddFieldClickListener implements View.OnClickListener {
    final ContactEditorFragment fragment;

    AddFieldClickListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ContactEditorFragment.showFieldTypeDialog(fragment);
    }
}
