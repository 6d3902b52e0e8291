package com.galnovik.wallpaper.ui;

/**
 * Shows the local wallpapers once their scan has finished.
 */
final class LocalRefreshRunnable2 implements Runnable {

    final LocalFragment fragment;

    LocalRefreshRunnable2(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LocalFragment.onLocalWallpapersLoaded(fragment);
    }

}
