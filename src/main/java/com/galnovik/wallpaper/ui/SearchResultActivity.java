/*
 * Opens the search result fragment and passes on the keyword from the launching intent under the
 * same key, "key". Without a keyword the bundle stays empty, and the fragment searches with an
 * empty keyword.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;

import belvodor.app.FragmentActivity;

public class SearchResultActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String keyword = intent.getStringExtra("key");

        Bundle bundle = new Bundle();

        if (keyword != null) {
            bundle.putString("key", keyword);
        }

        showFragment(SearchResultFragment.class.getName(), bundle, false);
    }
}
