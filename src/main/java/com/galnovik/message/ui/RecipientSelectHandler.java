/*
 * A Runnable that holds a MessageListFragment. Its run does nothing.
 */
package com.galnovik.message.ui;

final class RecipientSelectHandler implements Runnable {

    final MessageListFragment fragment;

    RecipientSelectHandler(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
    }
}
