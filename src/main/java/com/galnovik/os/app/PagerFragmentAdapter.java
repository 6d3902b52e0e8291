/*
 * Feeds FragmentPagerActivity's fragments to the pager by reading the same list the activity
 * appends to. The count grows with each added tab once notifyDataSetChanged is called.
 */
package com.galnovik.os.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class PagerFragmentAdapter extends FragmentPagerAdapter {

    public PagerFragmentAdapter(FragmentPagerActivity a, FragmentManager fm, ArrayList fragments) {
        super(fm);
        activity = a;
        this.fragments = fragments;
    }
    
    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }
    
    public final int getCount() {
        return fragments.size();
    }
    
    public final Fragment getItem(int position) {
        // Returns the stored fragment rather than a new one. The base adapter only asks for
        // positions that have no fragment in the FragmentManager yet.
        return (Fragment)fragments.get(position);
    }
    
    @Override
    public final void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
    final FragmentPagerActivity activity;
    ArrayList fragments;
}
