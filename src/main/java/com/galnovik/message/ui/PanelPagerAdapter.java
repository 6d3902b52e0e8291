/*
 * Feeds a ViewPager from a fixed list of ready-made page views. The views are not created on
 * demand. Each page object is the view itself: instantiateItem adds it to the pager and returns
 * it, destroyItem removes it, and isViewFromObject matches by identity. The ViewGroup overloads
 * and the other overrides only hand off to PagerAdapter's defaults.
 */
package com.galnovik.message.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class PanelPagerAdapter extends PagerAdapter {
    /**
     * Index i is the page at pager position i. The same View instances are added and removed as
     * the user pages back and forth.
     */
    private List<View> pages;
    
    public PanelPagerAdapter() {
        this.pages = new ArrayList<View>();
    }
    
    /**
     * Null is ignored. Otherwise the given list object is kept and the pager is notified.
     */
    public final void setPages(List<View> pages) {
        if (pages != null) {
            this.pages = pages;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Removes the stored view for this index, which is the same object instantiateItem added.
     */
    @Override
    public final void destroyItem(View view, int index, Object page) {
        ViewPager pager = (ViewPager) view;
        pager.removeView(pages.get(index));
    }

    @Override
    public final void destroyItem(ViewGroup view, int index, Object page) {
        super.destroyItem(view, index, page);
    }

    @Override
    public final void finishUpdate(ViewGroup view) {
        super.finishUpdate(view);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final CharSequence getPageTitle(int index) {
        return super.getPageTitle(index);
    }

    @Override
    public final float getPageWidth(int index) {
        return super.getPageWidth(index);
    }
    
    /**
     * The page is inserted as child 0. The pager lays out pages by position, not by child order.
     */
    @Override
    public final Object instantiateItem(View view, int index) {
        ViewPager pager = (ViewPager) view;
        pager.addView(pages.get(index), 0);
        return pages.get(index);
    }

    /**
     * PagerAdapter's default for this overload calls the View-typed version above, so that is
     * where pages are really added. destroyItem(ViewGroup) reaches the View version in the same
     * way.
     */
    @Override
    public final Object instantiateItem(ViewGroup view, int index) {
        return super.instantiateItem(view, index);
    }

    /**
     * Pages are their own keys, so a plain reference comparison is enough.
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public final Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public final void setPrimaryItem(ViewGroup view, int index, Object page) {
        super.setPrimaryItem(view, index, page);
    }

    @Override
    public final void startUpdate(ViewGroup view) {
        super.startUpdate(view);
    }

}
