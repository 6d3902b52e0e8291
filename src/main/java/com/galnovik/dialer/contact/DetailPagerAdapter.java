/*
 * Pager adapter whose pages are the fragments in the list given to the constructor, in list order.
 * The list is kept by reference, and the page count is its size at each call.
 */
package com.galnovik.dialer.contact;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

final class DetailPagerAdapter extends FragmentPagerAdapter {

    private List fragments;

    public DetailPagerAdapter(FragmentManager fragmentmanager, List list) {
        super(fragmentmanager);
        fragments = new ArrayList();
        fragments = list;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment)fragments.get(i);
    }
}
