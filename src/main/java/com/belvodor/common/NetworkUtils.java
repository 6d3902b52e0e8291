/*
 * Adds the isNetworkAvailable name, which returns exactly what io.NetworkUtils.isConnected returns
 * for the context.
 */
package com.belvodor.common;

import android.content.Context;

/** io.NetworkUtils under the name the message plugin uses. */
public final class NetworkUtils extends com.belvodor.io.NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
	}
}
