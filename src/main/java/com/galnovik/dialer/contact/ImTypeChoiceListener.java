/*
 * Applies a choice from the IM protocol dialog to an editor row, making the chosen entry's text
 * the row label.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.model.ImDataItem;

final class ImTypeChoiceListener implements DialogInterface.OnClickListener {

    final ContactEditorFragment fragment;
    final EditorItemView view;
    final CharSequence items[];

    ImTypeChoiceListener(ContactEditorFragment contacteditorfragment, EditorItemView editoritemview, CharSequence acharsequence[]) {
        fragment = contacteditorfragment;
        view = editoritemview;
        items = acharsequence;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Unlike the email choice, the protocol is the position itself, so the first entry sets
        // protocol 0. The row's field must be an ImDataItem for the cast.
        view.setLabel(items[i]);
        ((ImDataItem)view.getField()).setProtocol(i);
    }
}
