/*
 * Gives weather code its own connectivity check by delegating to the news cache's NetworkUtils.
 */
package com.galnovik.weather.util;

import android.content.Context;

import com.galnovik.news.cache.NetworkUtils;

/** The weather's network check: true while any network is connected. */
public final class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
