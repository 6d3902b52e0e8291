/*
 * Animation listener for the hidden-apps view's exit animation. While the animation runs, the
 * editing flag is set; at the end, the entry is reset and both the panel and the view are set to
 * GONE.
 */
package com.galnovik.launcher;

import android.view.View;
import android.view.animation.Animation;

final class HideAppsVisibilityListener implements Animation.AnimationListener {
	final HideAppsView hideAppsView;

	HideAppsVisibilityListener(final HideAppsView hideAppsView) {
		this.hideAppsView = hideAppsView;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Resets the entry state before hiding both the panel and this view.
		hideAppsView.editing = false;
		// The field and the first entry are cleared so the next opening starts empty.
		hideAppsView.inputField.setText(null);
		hideAppsView.enteredPassword = null;
		hideAppsView.panel.setVisibility(View.GONE);
		// The panel is hidden before the view itself, and both use GONE, so neither takes up
		// layout space afterwards.
		hideAppsView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		// Set as soon as the animation starts, and cleared again when it ends.
		hideAppsView.editing = true;
	}
}
