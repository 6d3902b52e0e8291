/*
 * A touch listener that holds a MessageListFragment. onTouch always returns false, so it never
 * consumes an event and the view handles touches as usual.
 */
package com.galnovik.message.ui;

import android.view.MotionEvent;
import android.view.View;

final class RecipientTouchHandler implements View.OnTouchListener {

    final MessageListFragment fragment;

    RecipientTouchHandler(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
