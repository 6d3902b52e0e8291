/*
 * Relays an editor row's callback to ContactEditorFragment.removeEditorItem, passing that row and
 * the fragment held since construction.
 */
package com.galnovik.dialer.contact;

final class DeleteItemListener implements EditorItemListener {
    final ContactEditorFragment fragment;

    DeleteItemListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEditorItemChanged(EditorItemView itemView) {
        ContactEditorFragment.removeEditorItem(fragment, itemView);
    }
}
