/*
 * Static download helper that forwards the address to util.HttpPoster.download and returns its
 * bytes.
 */
package com.belvodor.core;

import com.belvodor.util.HttpPoster;

public final class HttpUtils {
	public static byte[] download(String url) {
		return HttpPoster.download(url);
	}
}
