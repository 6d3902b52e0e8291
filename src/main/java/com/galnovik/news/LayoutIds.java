/*
 * Re-exports the three news layout resources under short names for the news code.
 */
package com.galnovik.news;

import com.os10.os10ilaucnher.R;

/** The news layouts. */
public final class LayoutIds {
	public static final int content_widget = R.layout.news_content_widget;
	public static final int topic_popup = R.layout.news_topic_popup;
	public static final int singleNews = R.layout.news_single;
}
