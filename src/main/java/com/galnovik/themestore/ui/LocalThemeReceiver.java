/*
 * Reloads LocalThemeFragment's theme list on every broadcast it receives, without reading the
 * intent; which actions reach it depends on where it is registered.
 */
package com.galnovik.themestore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocalThemeReceiver extends BroadcastReceiver {
	final LocalThemeFragment fragment;

	LocalThemeReceiver(LocalThemeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onReceive(Context context, Intent intent) {
		fragment.loadThemes();
	}
}
