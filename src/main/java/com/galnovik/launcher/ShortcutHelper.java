/*
 * Starts and stops an endless small rotation on every shortcut and folder icon of the workspace
 * pages. show builds one ObjectAnimator per icon and keeps it in animators; hide cancels them,
 * sets each icon's rotation back to zero and empties the list, so only the animators of the last
 * show are running.
 */
package com.galnovik.launcher;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * In edit mode the icons on the pages rock gently to show that they can be moved; they stand still
 * while an icon is dragged and when edit mode ends.
 */
final class ShortcutHelper {
	/**
	 * Only hide empties this list, and show calls hide first, so repeated calls never leave two
	 * animators on one icon.
	 */
	private final ArrayList animators = new ArrayList();

	ShortcutHelper(final Launcher launcher) {
	}

	final void show(final Launcher launcher) {
		hide(launcher);
		final Workspace workspace = launcher.getWorkspace();
		for (int i = workspace.getChildCount() - 1; i >= 0; i--) {
			final ViewGroup icons = workspace.getPageAt(i).getChildContainer();
			for (int j = icons.getChildCount() - 1; j >= 0; j--) {
				final View child = icons.getChildAt(j);
				if ((child instanceof ShortcutIcon) || (child instanceof FolderIcon)) {
					// Neighbours start half a swing apart, so the icons do not rock in step.
					final ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.ROTATION, -1.5F, 1.5F);
					animator.setDuration(120L);
					animator.setStartDelay(60L * ((i + j) % 2));
					animator.setRepeatCount(ValueAnimator.INFINITE);
					animator.setRepeatMode(ValueAnimator.REVERSE);
					animator.start();
					animators.add(animator);
				}
			}
		}
	}

	final void hide(final Launcher launcher) {
		for (Object o : animators) {
			final ObjectAnimator animator = (ObjectAnimator) o;
			// Cancelling leaves the icon at whatever angle it had reached, so the rotation is set
			// back to zero by hand.
			animator.cancel();
			((View) animator.getTarget()).setRotation(0.0F);
		}
		animators.clear();
	}
}
