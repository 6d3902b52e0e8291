/*
 * Runnable that redraws a widget resize frame when the message queue it is posted to reaches it.
 */
package com.galnovik.launcher;

final class DelayedRefreshRunnable implements Runnable {
	final WidgetResizeFrame owner;

	DelayedRefreshRunnable(final WidgetResizeFrame optionsMenu) {
		this.owner = optionsMenu;
	}

	@Override
	public final void run() {
		// The argument is passed straight to the frame's update.
		owner.updateFrame(true);
	}
}
