/*
 * Gives short names to the ids of the app store's views, which its list rows, tabs, banner pager
 * and detail screens look views up by. Each field equals one R.id id, so renaming a view in a
 * layout means changing the matching field here. The fields are plain ints and find nothing
 * themselves.
 */
package com.galnovik.appstore;

import com.os10.os10ilaucnher.R;

/** The app store's view ids. */
public final class IdRes {
    public static final int actionButton = R.id.appstore_action_button;
    public static final int bannerPager = R.id.appstore_banner_pager;
    public static final int bannerPosition = R.id.appstore_banner_position;
    public static final int cursor = R.id.appstore_cursor;
    public static final int downloadProgress = R.id.appstore_download_progress;
    public static final int firstTab = R.id.appstore_first_tab;
    public static final int secondTab = R.id.appstore_second_tab;
    public static final int tabGroup = R.id.appstore_tab_group;
    public static final int icon = R.id.appstore_icon;
    public static final int pageIndicator = R.id.appstore_page_indicator;
    public static final int progressText = R.id.appstore_progress_text;
    public static final int ratingBar = R.id.appstore_rating_bar;
    public static final int status = R.id.appstore_status;
    public static final int title = R.id.appstore_title;
    public static final int viewPager = R.id.appstore_view_pager;
}
