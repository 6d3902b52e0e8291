/*
 * A Runnable that holds a TextChangeHandler. Its run does nothing, so posting it has no effect.
 */
package com.galnovik.message.ui;

final class DelayedHideTask implements Runnable {

    final TextChangeHandler watcher;
    DelayedHideTask(TextChangeHandler watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
    }
}
