/*
 * Receives the recommended-apps result and puts its list into the fragment and its adapter.
 */
package com.galnovik.appstore.ui;

import com.belvodor.io.ResultCallback;
import com.galnovik.appstore.task.AppListResult;

final class RecommendCallback implements ResultCallback {
	final RecommandsAppFragment fragment;

	RecommendCallback(RecommandsAppFragment recommandsappfragment) {
		super();
		fragment = recommandsappfragment;
	}

	@Override
	public final void onResult(int i, String s, Object obj) {
		// Only code 1 is handled; an empty list still replaces the shown data but skips
		// onAppListLoaded.
		if (i == 1) {
			AppListResult applistresult = (AppListResult) obj;
			fragment.appList = applistresult.appList;
			RecommandsAppFragment.setAdapterData(fragment.adapter,
					fragment.appList);
			if (applistresult.appList.size() > 0)
				fragment.onAppListLoaded(applistresult);
		}
	}
}
