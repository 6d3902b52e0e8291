/*
 * Reacts to connectivity broadcasts by asking the widget to reload while a network is connected; a
 * broadcast reporting a loss does nothing. Registering and unregistering the receiver are up to
 * the widget.
 */
package com.galnovik.news.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodor.log.Logger;
import com.galnovik.news.cache.NetworkUtils;

/**
 * When the network comes back, the feed reloads, which fetches from the network if nothing is
 * shown yet or the cache is stale.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final ContentLauncherWidget widget;

	ConnectivityReceiver(ContentLauncherWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.debug("connectivity changed");
		// Any change while connected triggers a reload, including a switch between networks.
		if (NetworkUtils.isNetworkConnected(context)) {
			widget.loadNews();
		}
	}
}
