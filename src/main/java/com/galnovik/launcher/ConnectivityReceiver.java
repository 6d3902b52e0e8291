/*
 * Retries icon lookups that could not run without a network. The broadcast's contents are ignored
 * and connectivity is checked directly, so a broadcast for a lost network does nothing and only a
 * connected state asks the icon loader for its pending app infos.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodor.io.ActivityUtils;
import com.galnovik.icons.IconLoader;

/**
 * When the network comes back, the icons that could not be looked up while offline are asked for
 * again.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final Launcher launcher;

	ConnectivityReceiver(final Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (ActivityUtils.isNetworkConnected(context)) {
			IconLoader.getInstance(launcher).fetchPendingAppInfos();
		}
	}
}
