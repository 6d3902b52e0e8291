/*
 * Opens the contact editor's delete confirmation by passing the stored fragment to
 * ContactEditorFragment.showDeleteContactDialog on any click.
 */
package com.galnovik.dialer.contact;

import android.view.View;

final class DeleteContactClickListener implements View.OnClickListener {
    final ContactEditorFragment fragment;

    DeleteContactClickListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ContactEditorFragment.showDeleteContactDialog(fragment);
    }
}
