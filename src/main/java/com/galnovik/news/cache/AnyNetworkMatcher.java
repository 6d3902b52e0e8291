/*
 * A matcher that accepts every network it is given, so a caller checking "any connected network"
 * gets true as soon as one connection is up.
 */
package com.galnovik.news.cache;

import android.net.NetworkInfo;

final class AnyNetworkMatcher extends NetworkMatcher {
	boolean matches(NetworkInfo networkInfo) {
		return true;
	}
}
