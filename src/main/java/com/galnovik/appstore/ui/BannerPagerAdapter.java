/*
 * Serves the prebuilt banner views to a ViewPager. Each page is the view itself, so
 * instantiateItem adds the view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the same view. Positions are taken modulo the list size, and no state is
 * saved or restored.
 */
package com.galnovik.appstore.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * banner的轮播管理
 * 
 */
public final class BannerPagerAdapter extends PagerAdapter {
    /**
     * The banner views, shared with AppListAdapter.bannerViews.
     */
    public java.util.List pages;

	public BannerPagerAdapter(List list) {
		pages=list;
	}
	/**
     * 与instiateItem对应进行移除View
     */
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)pages.get(position%pages.size()));

	}
    /**
     * 不需要支持数据状态变化
     */
	@Override
	public final void finishUpdate(View container) {

	}
    /**
     * 轮播图片数量
     */
	public final int getCount() {
		// The page count equals the view count, so positions stay below the list size.
		return pages.size();
	}
    /**
     * 填充
     */
	public final Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View)pages.get(position%pages.size()));
		// Returns the view itself as the page key, which isViewFromObject checks by identity.
		return pages.get(position%pages.size());
	}
    /**
     * every page must be correspond to specified view
     */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity check, since each page key is its own view.
		return view == object;
	}
    /**
     * 不需要进行数据的恢复
     */
	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {

	}
    /**
     * 不需要进行状态保存
     */
	@Override
	public final Parcelable saveState() {

		// Null means the pager has no adapter state to keep.
		return null;
	}
    /**
     * 不需要在数据填充阶段进行状态更新处理
     */
	@Override
	public final void startUpdate(View container) {
	}

}
