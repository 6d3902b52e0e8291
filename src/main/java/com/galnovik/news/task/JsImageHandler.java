/*
 * Receives the local image URL from ImageLoadCallable and injects it into the page by calling the
 * JavaScript function imgLoad with the safe file name and the path. It is built in flushPending
 * using Handler's no-argument constructor, so handleMessage runs on the looper of the thread that
 * ran flushPending.
 */
package com.galnovik.news.task;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.galnovik.news.image.PageCache;

final class JsImageHandler extends Handler {

	private String url;

	private WebView webView;

	final WebImageLoader loader;

	public JsImageHandler(WebImageLoader this$0, String url, WebView webView) {
		this.loader = this$0;
		this.url = url;
		this.webView = webView;
	}

	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			String imagePath = (String) msg.obj;
			// The name is computed from the local path it received, not from the original image
			// URL.
			String filename = PageCache.toSafeFileName(imagePath);
			webView.loadUrl("javascript:imgLoad('" + filename + "','"
					+ imagePath + "')");
		}
	}

}
