/*
 * Accepts a network whose type name equals "WIFI", ignoring case because the name is upper-cased
 * before the comparison.
 */
package com.galnovik.news.cache;

import android.net.NetworkInfo;

final class WifiNetworkMatcher extends NetworkMatcher {
	boolean matches(NetworkInfo networkInfo) {
		return networkInfo.getTypeName().toUpperCase().equals("WIFI");
	}
}
