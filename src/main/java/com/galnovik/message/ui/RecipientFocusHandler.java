/*
 * A focus listener that holds a MessageListFragment. onFocusChange is empty, so every focus change
 * on the view is ignored.
 */
package com.galnovik.message.ui;

import android.view.View;

final class RecipientFocusHandler implements View.OnFocusChangeListener {

    final MessageListFragment fragment;

    RecipientFocusHandler(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }
}
