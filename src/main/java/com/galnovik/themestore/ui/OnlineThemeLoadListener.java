/*
 * Handles the result of a theme-page load. When state is 1, it stores the page's apps as the
 * fragment's items and refreshes the list, or calls loadPopular when the page is empty. Any other
 * state calls loadNewest.
 */
package com.galnovik.themestore.ui;

import com.belvodor.io.ResultCallback;
import com.galnovik.themestore.model.ThemePage;

final class OnlineThemeLoadListener implements ResultCallback {
    final OnlineThemeFragment fragment;

    OnlineThemeLoadListener(final OnlineThemeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int state, String key, Object data) {
        if(state == 1) {
            ThemePage themePage = (ThemePage) data;
            // The items are replaced even when the page is empty, before the fallback load starts.
            fragment.themeItems = themePage.apps;
            if (themePage.apps.size() > 0) {
                fragment.updateList();
            } else {
                fragment.loadPopular();
            }
        } else {
            fragment.loadNewest();
        } 
    }
}
