/*
 * After every edit, copies the whole text of the fragment's secondEditText into its name item.
 * Only afterTextChanged does anything.
 */
package com.galnovik.dialer.contact;

import android.text.Editable;
import android.text.TextWatcher;

import com.galnovik.dialer.model.ContactItem;
import com.galnovik.dialer.model.NameDataItem;

final class SecondFieldWatcher implements TextWatcher {
    final ContactEditorFragment fragment;

    SecondFieldWatcher(ContactEditorFragment contacteditorfragment) {
        fragment = contacteditorfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The name item is created on the first edit when none exists, so typing into a fresh form
        // still has somewhere to store the name. createItem(0) must return a NameDataItem for the
        // cast.
        if (fragment.nameItem == null)
            fragment.nameItem = (NameDataItem)ContactItem.createItem(0);
        fragment.nameItem.setName(fragment.secondEditText.getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
