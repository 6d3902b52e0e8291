/*
 * Tracks whether the app list is scrolled to its end, and asks the fragment's loader to load
 * whenever scrolling stops.
 */
package com.galnovik.appstore.ui;

import android.widget.AbsListView;

import com.belvodor.log.Logger;

final class AppListScrollListener implements AbsListView.OnScrollListener {
	final HtmlAppFragment fragment;

	AppListScrollListener(HtmlAppFragment htmlappfragment) {
		super();
		fragment = htmlappfragment;
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		Logger.log((new StringBuilder()).append("onScroll firstVisibleItem=")
				.append(i).append(" visibleItemCount=").append(j)
				.append(" totalItemCount=").append(k).toString());
		// True when the last row is visible, e.g. first 10, 5 visible, 15 total.
		if (i + j == k)
			fragment.atBottom = true;
		else
			fragment.atBottom = false;
	}

	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		Logger.log((new StringBuilder()).append("onScrollStateChanged scrollState=")
				.append(i).toString());
		// State 0 is idle; atBottom is cleared and load() runs on every stop, whether or not the
		// end was reached.
		if (i == 0) {
			if (fragment.atBottom)
				fragment.atBottom = false;
			fragment.loader.load();
		}
	}
}
