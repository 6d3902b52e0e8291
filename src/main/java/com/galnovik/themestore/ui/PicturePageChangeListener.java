/*
 * Keeps the radio-button page indicator of ThemePictureFullScreanViewActivity in step with the
 * pager: selecting a page checks the indicator button at the same index. Scroll callbacks are
 * ignored.
 */
package com.galnovik.themestore.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

final class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
	final ThemePictureFullScreanViewActivity activity;

	PicturePageChangeListener(ThemePictureFullScreanViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Unchecks the button at activity.selectedIndex (the index extra) unless that page was
		// just selected. For example, starting at 0 and swiping to 1 unchecks button 0 and checks
		// button 1.
		if(position != activity.selectedIndex){
			((RadioButton) activity.indicatorGroup.getChildAt(activity.selectedIndex)).setChecked(false);
		}
		((RadioButton) activity.indicatorGroup.getChildAt(position)).setChecked(true);
	}

}
