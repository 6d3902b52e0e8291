/*
 * Listener for the end of the workspace-to-all-apps animation. It hands dragging over to the
 * thumbnail view and hides the page indicator and the workspace.
 * AllAppsToWorkspaceAnimatorListener undoes each of these steps.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class WorkspaceToAllAppsAnimatorListener extends AnimatorListenerAdapter {

	final Launcher launcher;

	WorkspaceToAllAppsAnimatorListener(final Launcher launcher) {

		this.launcher = launcher;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {

		launcher.mIsTransitioning = false;
		launcher.mPageIndicator.setVisibility(View.GONE);

		if (launcher.mDragController != null) {
			// The delete zone stops following drags, and the thumbnail view becomes both drop
			// target and edge-scroll target.
			launcher.mDragController.removeDragListener((DragListener) launcher.mDeleteZone);

			// This must be undone on the way back, or the thumbnails would still take drops once
			// hidden.
			launcher.mDragController.addDropTarget((DropTarget) launcher.mThumbnailView);
			launcher.mDragController.setScrollTarget((EdgeScrollListener) launcher.mThumbnailView);
		}

		// Show the thumbnail view
		launcher.mThumbnailView.setVisibility(View.VISIBLE);

		// Hide workspace
		launcher.mWorkspace.setVisibility(View.INVISIBLE);
	}
}
