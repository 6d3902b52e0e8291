/*
 * Each page is a WebView with JavaScript and a bridge, tagged with its BriefNews, into which an
 * async task loads the story detail. When the task reports success, every data-src picture address
 * in the HTML is queued for download into that page. pages tracks the live WebViews: destroyItem
 * drops each one before destroying it, and release() destroys the ones the pager has not removed.
 * One WebImageLoader is shared by all pages.
 */
package com.galnovik.news.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belvodor.io.ResultCallback;
import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.task.NewsDetailLoadTask;
import com.galnovik.news.task.WebImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reader's pages for the cn edition: each page a WebView that loads the story's detail from
 * NetEase (NewsDetailLoadTask). The page's pictures point at their cache files; a tap on one asks
 * the page's "imagelistner" bridge to download it, and WebImageLoader puts it in place.
 */
public final class NewsPagerAdapter extends PagerAdapter {
	/**
	 * Captures single-quoted data-src values, e.g. data-src='a.jpg' gives a.jpg; double-quoted
	 * attributes are not matched.
	 */
	private static final Pattern IMAGE_SOURCE = Pattern.compile("data-src='([^']*)'");
	private static final String DETAIL_URL = "http://sc.3g.163.com/nc/article/%s/full.html";
	private final ArrayList<BriefNews> newsList;
	private final Context context;
	private final WebImageLoader imageLoader = new WebImageLoader();
	private final List<WebView> pages = new ArrayList<WebView>();

	public NewsPagerAdapter(ArrayList<BriefNews> newsList, Context context) {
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
		final WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ImageBridge(webView), "imagelistner");
		BriefNews news = newsList.get(position);
		webView.setTag(news);
		// The item's category field carries the story's docid, which fills the URL pattern and is
		// passed on to the task.
		String docid = news.getCategory();
		// On the thread pool, several pages load at once instead of queuing on the serial
		// executor.
		new NewsDetailLoadTask(new DetailCallback(webView), context, webView).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, String.format(DETAIL_URL, docid), docid);
		container.addView(webView);
		// Kept so release() can reach pages the pager has not destroyed.
		pages.add(webView);
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Removed before destroy, so release() never destroys it a second time.
		pages.remove(object);
		((WebView) object).destroy();
	}

	/** Destroys the pages still shown. */
	public void release() {
		// Call when the pager goes away; no page in the list is usable afterwards.
		for (WebView page : pages) {
			page.destroy();
		}
		pages.clear();
	}

	/** The page script's "imagelistner": a tapped picture is downloaded into its cache file. */
	final class ImageBridge {
		private final WebView webView;

		ImageBridge(WebView webView) {
			this.webView = webView;
		}

		/**
		 * Called from the page script on a background thread, not the UI thread; the id argument
		 * is ignored.
		 */
		@JavascriptInterface
		public void openImage(String id, String src) {
			imageLoader.queueImage(src, webView);
		}
	}

	/** Once a story is shown, its pictures that are not cached yet are downloaded. */
	final class DetailCallback implements ResultCallback {
		private final WebView webView;

		DetailCallback(WebView webView) {
			this.webView = webView;
		}

		@Override
		public void onResult(int code, String msg, Object data) {
			// Only code 1 with data counts as success, and data is then the story HTML.
			if (code != 1 || data == null) {
				return;
			}
			Matcher matcher = IMAGE_SOURCE.matcher((String) data);
			while (matcher.find()) {
				// Html.fromHtml decodes entities in the attribute, so an address with &amp; is
				// queued with &.
				imageLoader.queueImage(Html.fromHtml(matcher.group(1)).toString(), webView);
			}
		}
	}
}
