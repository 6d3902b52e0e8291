/*
 * Pages through the news list, making one WebView per page that renders the item's prebuilt HTML
 * body. The pager asks for pages as they come near and removes them as they move away. The WebView
 * itself is the key object that isViewFromObject compares.
 */
package com.galnovik.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnovik.news.entity.BriefNews;

import java.util.ArrayList;

/** The reader's pages for the Google News editions: each item's built HTML body in a WebView. */
public final class NewsListAdapter extends PagerAdapter {
	private final ArrayList<BriefNews> newsList;
	private final Context context;

	public NewsListAdapter(ArrayList<BriefNews> newsList, Context context) {
		this.newsList = newsList == null ? new ArrayList<BriefNews>() : newsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WebView webView = new WebView(context);
		webView.setTag(newsList.get(position));
		// With a null base URL, relative links in the body resolve against no site.
		webView.loadDataWithBaseURL(null, newsList.get(position).getBody(), "text/html", "utf-8", null);
		container.addView(webView);
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before destroy, so the container never holds a destroyed WebView.
		container.removeView((View) object);
		((WebView) object).destroy();
	}
}
