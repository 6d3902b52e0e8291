/*
 * Web view screen that adds nothing to what BaseWebViewActivity gives it.
 */
package com.galnovik.browser.ui;

import belvodor.webkit.BaseWebViewActivity;

public class WebViewActivity extends BaseWebViewActivity {
}
