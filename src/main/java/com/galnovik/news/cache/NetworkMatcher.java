/*
 * The base type for network filters: NetworkUtils hands each connected NetworkInfo to matches and
 * stops at the first true.
 */
package com.galnovik.news.cache;

import android.net.NetworkInfo;

abstract class NetworkMatcher {
	abstract boolean matches(NetworkInfo networkInfo);
}
