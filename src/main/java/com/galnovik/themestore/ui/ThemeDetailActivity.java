/*
 * Opens ThemeDetailFragment with the launching intent's extras as its arguments; an intent without
 * extras gets an empty Bundle, so a non-null Bundle is always passed.
 */
package com.galnovik.themestore.ui;

import android.os.Bundle;

import belvodor.app.FragmentActivity;

/**
 * Shows one theme in a ThemeDetailFragment, local or online, with the extras of the intent that
 * opened it (isOnline, hid, url, state, postion, dId) as the fragment's arguments.
 */
public class ThemeDetailActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        showFragment(ThemeDetailFragment.class.getName(), args == null ? new Bundle() : args, false);
    }
}
