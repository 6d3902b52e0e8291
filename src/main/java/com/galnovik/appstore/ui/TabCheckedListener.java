/*
 * Turns a tab button check into a smooth scroll of the main ViewPager to page 0 or 1 and re-checks
 * that button; any other id is ignored.
 */
package com.galnovik.appstore.ui;

import android.widget.RadioGroup;

import com.galnovik.appstore.IdRes;

final class TabCheckedListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final MainTabActivity activity;

	TabCheckedListener(MainTabActivity activity1) {
		super();
		activity = activity1;
	}

	public final void onCheckedChanged(RadioGroup radiogroup, int i) {
		if (i == IdRes.firstTab) {
			activity.viewPager.setCurrentItem(0, true);
			activity.firstTabButton.setChecked(true);
		} else if (i == IdRes.secondTab) {
			activity.viewPager.setCurrentItem(1, true);
			activity.secondTabButton.setChecked(true);
		}
	}
}
