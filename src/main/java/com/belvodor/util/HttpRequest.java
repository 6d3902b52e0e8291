package com.belvodor.util;

/** HttpPoster under the name the message plugin uses. */
public class HttpRequest extends HttpPoster {
	public HttpRequest(String url) {
		super(url);
	}

	public static String getText(String url) {
		return getString(url);
	}
}
