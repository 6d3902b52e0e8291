/*
 * Fetches a news article's JSON with an HTTP GET and pulls out the object stored under the article
 * id. It caches that object's text in the news cache directory, then renders it into the WebView
 * after the background work. doInBackground fills the html field, and onPostExecute reads it,
 * turns it into a page with NewsHtmlBuilder and reports the status code.
 */
package com.galnovik.news.task;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.belvodor.io.ResultCallback;
import com.galnovik.news.cache.NewsFileUtils;
import com.galnovik.news.entity.NewsHtmlBuilder;
import com.galnovik.news.network.NetworkFetcher;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsDetailLoadTask extends AsyncTask {

	private ResultCallback callback;

	private Context context;

	private WebView webView;

	private String html;

	public NewsDetailLoadTask(ResultCallback callback, Context context,
			WebView webView) {
		this.callback = callback;
		this.context = context;
		this.webView = webView;
	}

	/**
	 * Returns null if the response is not a JSON object or has no object under key.
	 */
	private static String extractJsonObject(String response, String key) {
		String html = null;
		try {
			JSONObject temp = new JSONObject(response);
			html = temp.getJSONObject(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved first. For example,
	 * id "../list.txt" resolves next to the cache directory, not inside it, and is rejected. The
	 * separator suffix also rejects the base directory itself and sibling names that merely share
	 * the prefix.
	 */
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		       // Expects two strings: the URL first and the article id second.
		       String[] str = java.util.Arrays.copyOf(params, params.length, String[].class);
				NetworkFetcher networkFetcher = new NetworkFetcher();
				String url = str[0];
				String id = str[1];
				String response = networkFetcher.httpGet(url);
				
				if (response != null) {
					html = extractJsonObject(response, id);
					if (html != null) {
						File cacheDir = new File(NewsFileUtils.getCacheDirPath());
						File cacheFile = new File(cacheDir, id);
						// The id comes from the caller and becomes a file name, so the write
						// happens only when the file stays inside the cache directory. The article
						// is still returned when the check fails.
						if (isInsideDir(cacheDir, cacheFile)) {
							NewsFileUtils.writeFile(html, NewsFileUtils.getCacheDirPath() + File.separator + id);
						}
					}
					// 1 means the article was extracted, 30 means the response held no object
					// under the id, and 0 means no response arrived.
					return html!=null?1:30;
				} 
				return 0;
	}

	@Override
	protected void onPostExecute(Object obj) {
		Integer ret = (Integer) obj;
		if (callback != null) {
			// Rendering happens only inside the callback check, so without a callback the WebView
			// is not loaded either.
			if(html!=null){
				html=NewsHtmlBuilder.buildHtml(html,context);
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);
			}
			callback.onResult(ret, null, html);
		}
	}

}
