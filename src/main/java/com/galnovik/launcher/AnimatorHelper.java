/*
 * Builds Android animators and registers each in a shared static set, which a shared listener
 * empties as animators end or are cancelled, so release can stop whatever is still running. The
 * factory methods only configure their animators; callers start them. pulseWorkspaceIcons instead
 * builds and starts its own bouncing, staggered scale set over the folder and shortcut icons of
 * the current workspace page and the hotseat.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/**
 * Factory for animators that are registered in runningAnimators, so release can
 * stop them all at once.
 */
public final class AnimatorHelper {

	/**
	 * One listener instance is attached to every tracked animator; its only job is to remove the
	 * animator from runningAnimators on end or cancel.
	 */
	static Animator.AnimatorListener trackingListener = new AnimatorTrackingListener();
	/**
	 * Holds every tracked animator from its creation until it ends or is cancelled. Animators that
	 * never start stay here until release runs.
	 */
	static HashSet runningAnimators = new HashSet<Animator>();
	private static TimeInterpolator bounceInterpolator = new BounceInterpolator();

	public static ObjectAnimator animateProperty(Object object,
			String propName, float... values) {
		ObjectAnimator obj = new ObjectAnimator();
		obj.setTarget(object);
		obj.setPropertyName(propName);
		obj.setFloatValues(values);
		trackAnimator(obj);
		return obj;
	}

	public static ObjectAnimator animateValues(Object object,
			PropertyValuesHolder... values) {
		ObjectAnimator obj = new ObjectAnimator();
		obj.setTarget(object);
		obj.setValues(values);
		trackAnimator(obj);
		return obj;
	}

	public static ValueAnimator animateFloats(float... values) {
		ValueAnimator obj = new ValueAnimator();
		obj.setFloatValues(values);
		trackAnimator(obj);
		return obj;
	}

	public static void release() {
		// Iterates a copy because cancel fires the tracking listener's onAnimationCancel, which
		// removes the animator from runningAnimators; changing the set being iterated would throw
		// ConcurrentModificationException.
		HashSet animators = new HashSet(runningAnimators);
		Iterator iter = animators.iterator();
		while (iter.hasNext()) {
			Animator animator = (Animator) iter.next();
			if (animator.isRunning())
				animator.cancel();
			else
				runningAnimators.remove(animator);
		}
	}

	private static void trackAnimator(Animator animator) {
		runningAnimators.add(animator);
		animator.addListener(trackingListener);
	}

	public static void pulseWorkspaceIcons(Launcher l, float... scales) {
		ArrayList animators = new ArrayList();
		ArrayList children = new ArrayList();
		Random rand = new Random();

		// Every icon animator shares these two holders, so all icons follow the same keyframes on
		// X and Y; for example, scales 1, 1.2, 1 grow each icon by a fifth and back.
		PropertyValuesHolder[] values = new PropertyValuesHolder[] {
				PropertyValuesHolder.ofFloat(View.SCALE_X, scales),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, scales) };
		CellLayout workspace = l.getWorkspace().getCurrentCellLayout();
		for (int i = workspace.getChildContainer().getChildCount() - 1; i >= 0; i--) {
			View child = workspace.getChildContainer().getChildAt(i);
			if ((child instanceof FolderIcon) || (child instanceof ShortcutIcon)) {
				children.add(child);
			}
		}
		Hotseat hotseat = l.getHotseat();
		for (int i = hotseat.getChildCount() - 1; i >= 0; i--) {
			View child = hotseat.getChildAt(i);
			if ((child instanceof FolderIcon) || (child instanceof ShortcutIcon)) {
				children.add(child);
			}
		}
		Animator a;
		// The loop's update clause adds each animator to the list only after the body has
		// configured it.
		for (Iterator localIterator =children.iterator(); localIterator.hasNext(); animators.add(a)) {
			View child = (View) localIterator.next();
			a = ObjectAnimator.ofPropertyValuesHolder(child, values);
			a.setInterpolator(bounceInterpolator);
			// Each icon waits a random 0 to 299 ms before bouncing, so the icons pulse out of
			// step.
			a.setStartDelay(rand.nextInt(300));
		}
		if (animators.size() > 0) {
			AnimatorSet set = new AnimatorSet();
			// The set's 800 ms overrides each child's duration. These animators are not tracked,
			// so release does not stop them.
			set.setDuration(800L);
			set.playTogether(animators);
			set.start();
		}
	}

	/**
	 * Only the set itself is tracked, not any children the caller adds to it later.
	 */
	public static AnimatorSet createAnimatorSet() {
		AnimatorSet animation = new AnimatorSet();
		trackAnimator(animation);
		return animation;
	}

}
