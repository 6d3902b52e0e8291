/*
 * Keeps SingleNewsActivity.position equal to the page the ViewPager has selected, so the share
 * handler acts on the visible item; scroll events are ignored.
 */
package com.galnovik.news.ui;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final SingleNewsActivity activity;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int pos, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int pos) {
        activity.position = pos;
    }

    PageChangeListener(SingleNewsActivity singcmain2) {
        this.activity = singcmain2;
    }
}
