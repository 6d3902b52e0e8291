/*
 * An immutable pair of a tab title and its fragment, both fixed at construction and stored as
 * given, with no null checks.
 */
package com.belvodor.widget;

import android.app.Fragment;

/** A tab of a tab pager: its title and the fragment it shows (getFragment()). */
public final class Tab {
    private final CharSequence title;
    private final Fragment fragment;

    public Tab(CharSequence title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
