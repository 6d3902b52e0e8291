/*
 * Every query asks ConnectivityManager for the active network at call time, and nothing is cached.
 * activeNetwork is the step both public methods share, and a missing service counts the same as no
 * network.
 */
package com.belvodor.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state from ConnectivityManager; common.NetworkUtils is this class under another name. */
public class NetworkUtils {
	protected NetworkUtils() {
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network can be active without being connected yet; that counts as not connected.
		return info != null && info.isConnected();
	}

	/** The type of the active network (ConnectivityManager.TYPE_WIFI...), or -1 when there is none. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that is present but not connected also gives -1.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
