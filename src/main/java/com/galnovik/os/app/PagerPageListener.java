package com.galnovik.os.app;

import android.support.v4.view.ViewPager;

/**
 * Forwards pager scroll offsets and selected positions to the activity's tabBar. Scroll state changes
 * are ignored.
 */
final class PagerPageListener
    implements ViewPager.OnPageChangeListener
{

    PagerPageListener(FragmentPagerActivity fragmentpageractivity)
    {
        pagerActivity = fragmentpageractivity;
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageScrolled(int i, float f, int j)
    {
        pagerActivity.tabBar.setScrollPosition(i, f);
    }

    public final void onPageSelected(int i)
    {
        pagerActivity.tabBar.setCurrentTab(i);
    }

    final FragmentPagerActivity pagerActivity;
}
