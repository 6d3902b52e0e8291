/*
 * Builds the RSS feed request URL, inserting the arguments as given, without URL encoding.
 */
package com.galnovik.news.network;

public final class GoogleNewsUrl {

	public static String buildUrl(String num, String hl, String ned,
			String topic) {
		return "https://news.google.com/news?output=rss&cf=all&num=" + num
				+ "&hl=" + hl + "&topic=" + topic + "&ned=" + ned;
	}
}
