/*
 * Wraps the launcher's exit from the page overview as a Runnable, so it can be posted or scheduled
 * instead of called directly.
 */
package com.galnovik.launcher;

final class DismissOverviewRunnable implements Runnable {
	final Launcher launcher;

	DismissOverviewRunnable(final Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		// Leaves the page overview and returns to the workspace.
		launcher.exitOverview();
	}
}
