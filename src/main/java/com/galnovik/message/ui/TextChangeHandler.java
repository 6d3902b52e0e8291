/*
 * A text watcher whose three callbacks are empty. The constructor creates a DelayedSearchTask and
 * a DelayedHideTask, each pointing back to this handler, and keeps them in private fields.
 */
package com.galnovik.message.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeHandler implements TextWatcher {

    private Runnable hideTask;

    final MessageListFragment fragment;

    private Runnable searchTask;
    
    TextChangeHandler(MessageListFragment fragment2) {
        this.fragment = fragment2;
        searchTask = new DelayedSearchTask(this);
        hideTask = new DelayedHideTask(this);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, 
            int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, 
            int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
