/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at the given
 * position to the pager and returns that same view as the page key. isViewFromObject compares that
 * key by identity, and destroyItem removes the view again. No page state is saved or restored.
 */
package com.galnovik.themestore.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

	/**
	 * Each element must be a View with no other parent, because instantiateItem adds it to the
	 * pager directly; getCount is the list size.
	 */
	public List views;

	public ViewListPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
