/*
 * Pairs the banner list and the app list parsed from one page; the fields are public and set
 * directly.
 */
package com.galnovik.appstore.task;

import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.model.BannerInfo;

import java.util.ArrayList;

public final class AppListResult {
	public ArrayList<BannerInfo> bannerList;
	public ArrayList<AppInfo> appList;
}
