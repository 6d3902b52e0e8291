/*
 * Forwards a row's type-change request to ContactEditorFragment.showTypeChoice with the stored
 * fragment and that row.
 */
package com.galnovik.dialer.contact;

final class TypeChangeListener implements EditorItemCallback {
    final ContactEditorFragment fragment;

    TypeChangeListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChangeRequested(EditorItemView view) {
        ContactEditorFragment.showTypeChoice(fragment, view);
    }
}
