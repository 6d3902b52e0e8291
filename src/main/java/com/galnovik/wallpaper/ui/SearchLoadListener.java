/*
 * Holds a reference to a search fragment as a FragmentHost and adds no behaviour of its own.
 */
package com.galnovik.wallpaper.ui;

final class SearchLoadListener implements FragmentHost {
    final SearchResultFragment fragment;

    SearchLoadListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }
}
