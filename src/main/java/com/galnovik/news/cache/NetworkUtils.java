/*
 * Answers whether a connection is up by walking every NetworkInfo from ConnectivityManager.
 * isWifiConnected and isNetworkConnected differ only in the NetworkMatcher they pass to
 * hasMatchingConnection.
 */
package com.galnovik.news.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	
	public static boolean isWifiConnected(Context context) {
		return hasMatchingConnection(context, new WifiNetworkMatcher());
	}
	
	/**
	 * Only connected entries reach the matcher. The result is false when the service or the info
	 * array is null, or when no connected entry matches.
	 */
	private static boolean hasMatchingConnection(Context context, NetworkMatcher networkMatcher) {
		ConnectivityManager connMngr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connMngr != null) {
			NetworkInfo allNetworkInfo[] = connMngr.getAllNetworkInfo();
			if (allNetworkInfo != null) {
				for (int i = 0; i < allNetworkInfo.length; i++) {
					NetworkInfo networkInfo = allNetworkInfo[i];
					if (networkInfo.isConnected()) {
						if (networkMatcher.matches(networkInfo)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}
	
	public static boolean isNetworkConnected(Context context) {
		return hasMatchingConnection(context, new AnyNetworkMatcher());
	}

	
}
