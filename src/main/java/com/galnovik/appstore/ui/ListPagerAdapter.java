/*
 * Feeds a ViewPager from a fixed list of views, using each view itself as the page key.
 */
package com.galnovik.appstore.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ListPagerAdapter extends PagerAdapter {
		public List views;

		public ListPagerAdapter(List list) {
			views = list;
		}

		public final void destroyItem(View view, int i, Object obj) {
			((ViewPager) view).removeView((View) views.get(i));
		}

		public final void finishUpdate(View view) {
		}

		public final int getCount() {
			return views.size();
		}

		/**
		 * Inserts the page view at child index 0 and returns that same view, which is why
		 * isViewFromObject compares by identity and destroyItem removes views.get(i).
		 */
		public final Object instantiateItem(View view, int i) {
			((ViewPager) view).addView((View) views.get(i), 0);
			return views.get(i);
		}

		public final boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
		}

		/**
		 * No state is saved, so restoreState has nothing to read.
		 */
		public final Parcelable saveState() {
			return null;
		}

		public final void startUpdate(View view) {
		}
	}
