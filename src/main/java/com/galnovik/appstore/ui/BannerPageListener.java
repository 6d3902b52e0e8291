/*
 * Keeps the banner indicators in step with the pager: when a page is selected, it unchecks the
 * indicator at the adapter's currentBanner if that differs and checks the new page's indicator.
 */
package com.galnovik.appstore.ui;

import android.widget.RadioButton;

final class BannerPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final AppListAdapter adapter;

    BannerPageListener(AppListAdapter appListAdapter) {
        super();
        adapter = appListAdapter;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The position is reduced modulo the banner count; for example, position 7 with 3 banners
        // selects indicator 1.
        int i = position % adapter.bannerViews.size();
        if (i != adapter.currentBanner) {
            ((RadioButton)adapter.pageIndicator.getChildAt(adapter.currentBanner))
                    .setChecked(false);
        }
        ((RadioButton)adapter.pageIndicator.getChildAt(i)).setChecked(true);
    }

}
