/*
 * Keeps the picture activity's page indicators in step with its pager. When a page is selected, it
 * unchecks the indicator at the activity's currentPage if that differs and checks the indicator at
 * the new position.
 */
package com.galnovik.appstore.ui;

import android.widget.RadioButton;

final class PicturePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final AppPictureFullScreanViewActivity activity;

    PicturePageListener(AppPictureFullScreanViewActivity appPictureFullScreanViewActivity) {
        super();
        activity = appPictureFullScreanViewActivity;
    }


	@Override
	public final void onPageSelected(int position) {
		// The position is used directly as an indicator index, so the pager must have no more
		// pages than indicators.
		if(position!=activity.currentPage) {
			((RadioButton) activity.pageIndicator.getChildAt(activity.currentPage)).setChecked(false);
		}
		
		((RadioButton) activity.pageIndicator.getChildAt(position)).setChecked(true);
		
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

}
