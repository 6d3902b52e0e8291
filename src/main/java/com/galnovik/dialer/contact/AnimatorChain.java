/*
 * Keeps the AnimatorSet it last started until that set ends, so that a caller can cut it short
 * with endAnimation before starting another.
 */
package com.galnovik.dialer.contact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.List;

final class AnimatorChain extends AnimatorListenerAdapter {
    private Animator animator;

    public final void endAnimation() {
        if (this.animator != null)
            this.animator.end();
    }

    public final void playAnimators(List animators,
            Animator.AnimatorListener animatorlistener) {
        AnimatorSet animatorset = new AnimatorSet();
        animatorset.playTogether(animators);
        if (animatorlistener != null)
            animatorset.addListener(animatorlistener);
        // This listener is added to every set, so onAnimationEnd clears the reference once the set
        // finishes or is ended.
        animatorset.addListener(this);
        this.animator = animatorset;
        animatorset.start();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.animator = null;
    }
}
