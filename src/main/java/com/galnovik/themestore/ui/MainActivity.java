/*
 * Builds the store's two pages: the online tab is added first and the local one second,
 * refreshPages runs once both exist, and tab 0, the online one, is selected.
 */
package com.galnovik.themestore.ui;

import android.os.Bundle;

import com.galnovik.os.app.FragmentPagerActivity;
import com.galnovik.wallpaper.R;

/** The theme store: the online themes' tab, then the local themes' tab. */
public class MainActivity extends FragmentPagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTab(R.string.theme_tab_online, OnlineThemeFragment.class);
        addTab(R.string.theme_tab_local, LocalThemeFragment.class);
        refreshPages();
        setCurrentTab(0);
    }
}
