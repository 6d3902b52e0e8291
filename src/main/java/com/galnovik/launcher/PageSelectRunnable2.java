package com.galnovik.launcher;

final class PageSelectRunnable2 implements Runnable {
	final Launcher launcher;
	final int page;

	PageSelectRunnable2(final Launcher launcher, final int page) {
		this.launcher = launcher;
		this.page = page;
	}

	@Override
	public final void run() {
		// Same as PageSelectRunnable: snaps to the page fixed at construction.
		launcher.mWorkspace.snapToPage(page);
	}
}
