/*
 * Applies a choice from the email type dialog to an editor row, making the chosen entry's text the
 * row label.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.model.EmailDataItem;

final class EmailTypeChoiceListener implements DialogInterface.OnClickListener {

    final ContactEditorFragment fragment;
    final EditorItemView view;
    final CharSequence items[];

    EmailTypeChoiceListener(ContactEditorFragment contacteditorfragment, EditorItemView editoritemview, CharSequence acharsequence[]) {
        fragment = contacteditorfragment;
        view = editoritemview;
        items = acharsequence;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The stored type is the position plus one, so picking the first entry (0) sets type 1.
        // The row's field must be an EmailDataItem for the cast.
        view.setLabel(items[i]);
        ((EmailDataItem)view.getField()).setType(i + 1);
    }
}
