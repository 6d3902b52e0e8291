/*
 * Re-exports the generated view ids that the news screens look up, each under its resource name
 * with the news_ prefix dropped, such as pager for R.id.news_pager, so those screens take their
 * ids from this one class.
 */
package com.galnovik.news;

import com.os10.os10ilaucnher.R;

/** The view ids the news screens look up. */
public final class ResIds {
	public static final int refresh_layout = R.id.news_refresh_layout;
	public static final int news_list = R.id.news_list;
	public static final int empty_view = R.id.news_empty_view;
	public static final int dropdown_button = R.id.news_dropdown_button;
	public static final int title_text = R.id.news_title_text;
	public static final int error_view = R.id.news_error_view;
	public static final int topic_list = R.id.news_topic_list;
	public static final int settings_button = R.id.news_settings_button;
	public static final int back = R.id.news_back;
	public static final int share = R.id.news_share;
	public static final int pager = R.id.news_pager;
	public static final int title = R.id.news_title;
}
