/*
 * A Runnable that holds a TextChangeHandler. Its run is empty, so running it changes nothing.
 */
package com.galnovik.message.ui;

final class DelayedSearchTask implements Runnable {

    final TextChangeHandler watcher;

    DelayedSearchTask(TextChangeHandler watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
    }
}
