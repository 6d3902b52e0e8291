/*
 * Handles link taps inside the agreement WebView. A URL that contains the support address opens a
 * mailto SENDTO intent and closes the fragment. Every URL is reported as handled, whether it
 * matches or not, so the WebView never navigates away from the page.
 */
package com.galnovik.core.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvodor.log.Logger;
import com.belvodor.io.ActivityUtils;

	final class ProtocalWebViewClient extends WebViewClient {
		final ProtocalFragment fragment;

		private ProtocalWebViewClient(ProtocalFragment fragmet) {
			this.fragment = fragmet;
		}

		ProtocalWebViewClient(ProtocalFragment fragment, byte unused) {
			this(fragment);
		}

		public final boolean shouldOverrideUrlLoading(WebView webview,
				String url) {
			Logger.debug("url:" + url);
			if ((url != null) && (url.contains("help@support.example"))) {
				Uri email = Uri.parse("mailto:help@support.example");
				Intent i = new Intent("android.intent.action.SENDTO", email);
				ActivityUtils.startActivity(this.fragment.context, i);

				this.fragment.close();
			}
			return true;
		}
	}
