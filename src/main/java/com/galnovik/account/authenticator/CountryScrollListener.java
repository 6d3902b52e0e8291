/*
 * Keeps the side letter bar and the letter overlay in step with the first visible row while
 * scrolling, but only while the search box is empty.
 */
package com.galnovik.account.authenticator;

import android.text.TextUtils;
import android.widget.AbsListView;

final class CountryScrollListener implements AbsListView.OnScrollListener {
    CountryScrollListener(CountrySelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (TextUtils.isEmpty(this.fragment.searchInput.getText().toString())) {
            int section = firstVisibleItem;
            // If the adapter reports the top visible row as disabled, the row below it supplies
            // the letter.
            if (!(this.fragment.adapter.isEnabled(firstVisibleItem))) {
                section = firstVisibleItem + 1;
            }

            Character sectionLetter = this.fragment.adapter
                    .getSectionChar(section);
            if (sectionLetter != null) {
                // ASCII letters go to the side bar unchanged, so 'c' stays 'c'. Any other first
                // character, such as a digit, selects '#'.
                if (((sectionLetter >= 'a') && (sectionLetter <= 'z'))
                        || ((sectionLetter >= 'A') && (sectionLetter <= 'Z'))) {
                    this.fragment.sideBar.setLetter(sectionLetter);
                } else {
                    this.fragment.sideBar.setLetter('#');
                }
            }

            // The overlay gets the raw character even when the side bar was set to '#'.
            CountrySelectedFragment.showLetter(this.fragment, sectionLetter);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private final CountrySelectedFragment fragment;
}
