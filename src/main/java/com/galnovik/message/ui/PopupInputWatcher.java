/*
 * Enables the popup's send button only while the input holds at least one character.
 */
package com.galnovik.message.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PopupInputWatcher implements TextWatcher {
    final PopupActivity activity;
    
    PopupInputWatcher(PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(
            CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(
            CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        int len = s.length();
        if (len > 0) {
            this.activity.sendButton.setEnabled(true);
        } else {
            this.activity.sendButton.setEnabled(false);
        }
    }
}
