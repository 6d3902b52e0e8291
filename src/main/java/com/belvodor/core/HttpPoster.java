/*
 * Keeps util.HttpPoster's url constructor and adds fetch, which returns whatever download(url)
 * returns for the address.
 */
package com.belvodor.core;

/** util.HttpPoster under the name the app store and file manager use. */
public final class HttpPoster extends com.belvodor.util.HttpPoster {
	public HttpPoster(String url) {
		super(url);
	}

	public static byte[] fetch(String url) {
		return download(url);
	}
}
