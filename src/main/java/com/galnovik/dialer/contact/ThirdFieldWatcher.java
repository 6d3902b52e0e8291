/*
 * Keeps the editor's name item in step with the third text field. After each edit it creates a
 * kind-0 name item if none exists, then sets its family name to the field's whole text.
 */
package com.galnovik.dialer.contact;

import android.text.Editable;
import android.text.TextWatcher;

import com.galnovik.dialer.model.ContactItem;
import com.galnovik.dialer.model.NameDataItem;

final class ThirdFieldWatcher implements TextWatcher {
    final ContactEditorFragment fragment;

    ThirdFieldWatcher(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Because of this lazy creation, typing in the field alone is enough to create the name
        // item.
        if (fragment.nameItem == null) {
            fragment.nameItem = (NameDataItem) ContactItem.create(0);
        }

        fragment.nameItem.setFamilyName(fragment.thirdEditText.getText()
                .toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
