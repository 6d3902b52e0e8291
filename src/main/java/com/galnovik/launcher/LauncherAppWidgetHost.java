/*
 * App-widget host for the launcher: it creates the launcher's own host view for each widget,
 * reports provider changes to the launcher, and also drops its views when it stops listening.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public final class LauncherAppWidgetHost extends android.appwidget.AppWidgetHost {
	Launcher launcher = null;

	public LauncherAppWidgetHost(Launcher launcher) {
		// 1024 is passed as the host id to AppWidgetHost.
		super(launcher, 1024);
		this.launcher = launcher;
	}

	protected final AppWidgetHostView onCreateView(Context context,
			int appWidgetId, AppWidgetProviderInfo appWidget) {
		return new LauncherAppWidgetHostView(context);
	}

	protected final void onProvidersChanged() {
		Launcher.onWidgetProvidersChanged();
	}

	public final void stopListening() {
		super.stopListening();
		// Clearing the views after listening stops leaves no stale widget views cached by the
		// host.
		clearViews();
	}
}
