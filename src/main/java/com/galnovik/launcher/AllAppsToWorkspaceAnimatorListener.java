/*
 * Listens for the end of the all-apps-to-workspace animation and undoes the drag and visibility
 * changes made when the thumbnail view was shown. The transition flag is cleared first, so the
 * launcher is out of the transition before the rest of the cleanup runs.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AllAppsToWorkspaceAnimatorListener extends AnimatorListenerAdapter {
	final Launcher launcher;
	
	AllAppsToWorkspaceAnimatorListener(final Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		launcher.mIsTransitioning = false;

		Launcher.finishAllAppsTransition(launcher);

	    // Drag wiring goes back to the workspace: it is the edge-scroll target again, the
	    // thumbnails stop taking drops and the delete zone follows drags again.
	    if (launcher.mDragController != null) {
	            launcher.mDragController.setScrollTarget((EdgeScrollListener) launcher.mWorkspace);
	            launcher.mDragController.removeDropTarget(launcher.mThumbnailView);
	           
	            launcher.mDragController.addDragListener((DragListener) launcher.mDeleteZone);
	    }
	        
	    launcher.mPageIndicator.setVisibility(View.VISIBLE);
	        
	    launcher.mThumbnailView.setVisibility(View.INVISIBLE);
	    // The thumbnails are cleared after they are hidden, so no stale pages stay in the view.
	    launcher.mThumbnailView.clear();
	}
}
