/*
 * Asks the launcher's thumbnail adapter to rebind its views, for callers that post this as a
 * Runnable.
 */
package com.galnovik.launcher;

final class AdapterRefreshRunnable implements Runnable {
	final Launcher launcher;

	AdapterRefreshRunnable(final Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.mThumbnailAdapter.notifyDataSetChanged();
	}
}
