/*
 * One-shot pre-draw listener that schedules the launcher's deferred update 500 ms after the first
 * draw, then unregisters itself.
 */
package com.galnovik.launcher;

import android.view.ViewTreeObserver;

final class WorkspaceDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final Launcher launcher;
	final ViewTreeObserver observer;
	
	WorkspaceDrawListener(final Launcher launcher, final ViewTreeObserver observer) {
		this.launcher = launcher;
		this.observer = observer;
	}
	
	@Override
	public final boolean onPreDraw() {
			
		// Run the deferred update shortly after this draw, then stop listening
				launcher.mWorkspace.postDelayed(launcher.mDeferredUpdate, 500L);
				// Removing itself keeps later frames from posting the update again. The observer
				// passed in must still be alive, or the removal fails.
				observer.removeOnPreDrawListener(this);
				// Returning true lets the current draw go ahead.
				return true;
			}
		}
