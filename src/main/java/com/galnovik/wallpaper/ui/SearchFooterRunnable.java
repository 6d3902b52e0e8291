/*
 * Posted to the grid after the results are set, so the image loader's pending loads run only after
 * the grid has processed the new data.
 */
package com.galnovik.wallpaper.ui;

final class SearchFooterRunnable implements Runnable {
    final SearchResultFragment fragment;

    SearchFooterRunnable(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.imageLoader.executePending();
    }
}
