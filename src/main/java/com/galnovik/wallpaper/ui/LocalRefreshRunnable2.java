package com.galnovik.wallpaper.ui;

/**
 * Resets the fragment and reloads its content, on whichever thread runs it.
 */
final class LocalRefreshRunnable2 implements Runnable {

    final LocalFragment fragment;

    LocalRefreshRunnable2(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetAndReload();
    }

}
