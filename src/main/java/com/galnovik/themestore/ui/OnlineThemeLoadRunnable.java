/*
 * When run, tells the fragment's image loader to execute the image loads it has queued.
 */
package com.galnovik.themestore.ui;

final class OnlineThemeLoadRunnable implements Runnable {
    final OnlineThemeFragment fragment;

    OnlineThemeLoadRunnable(final OnlineThemeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.imageLoader.executePending();
    }
}
