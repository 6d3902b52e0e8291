/*
 * Hosts one fragment per tab in a ViewPager and keeps the tab bar and the pager in step. Choosing
 * a tab moves the pager, and PagerPageListener moves the tab bar when the pager is swiped. The
 * fragments list is shared with PagerFragmentAdapter, so a tab's index in tabBar is also its page
 * index. Fragments that extend ViewPagerFragment are told when their tab is selected or
 * unselected.
 */
package com.galnovik.os.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import belvodor.app.TabbedActivity;

import com.belvodor.widget.Tab;
import com.galnovik.os.IdResources;
import com.galnovik.os.LayoutResources;

import java.util.ArrayList;

public class FragmentPagerActivity extends TabbedActivity {
    private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageListener(this);
    protected PagerAdapter adapter;
    protected ArrayList fragments;
    protected ViewPager pager;

    @Override
    public final void addTab(Tab tab) {
        super.addTab(tab);
        // Appending here keeps fragments in tab order. It needs onCreate to have run first,
        // because the list is null before that.
        fragments.add(tab.getFragment());
    }
    
    @Override
    public final void onTabSelected(Tab tab,FragmentTransaction ft) {
        int count = tabBar.indexOf(tab);
        pager.setCurrentItem(count, true);
        Fragment f = (Fragment) fragments.get(count);
        if (f instanceof ViewPagerFragment) {
            ((ViewPagerFragment)f).notifySelected(this);
        }
    }
    @Override
    protected final int getContentLayoutId() {
        return LayoutResources.viewPager;
    }
    @Override
    public final void onTabUnselected(Tab tab,FragmentTransaction ft) {
        int count = tabBar.indexOf(tab);
        Fragment f = (Fragment) fragments.get(count);
        if (f instanceof ViewPagerFragment) {
            ((ViewPagerFragment)f).notifyUnselected(this);
        }
    }
    
    /**
     * addTab under the name the dialer uses: a tab titled with the string id, showing a new
     * fragment of the class.
     */
    public final void addPage(int title, Class fragmentClass) {
        addTab(title, fragmentClass);
    }

    public final void setCurrentPage(int position) {
        setCurrentTab(position);
    }

    public final void refreshPages() {
        // Call this after adding tabs so the pager rereads the size of the shared list.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupTabs();
        pager = (ViewPager) this.findViewById(IdResources.pager);
        fragments = new ArrayList();
        adapter = new PagerFragmentAdapter(this, this.getFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so with seven or fewer tabs no page is torn
        // down while swiping.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(pageChangeListener);
    }
}
