/*
 * Finishes a fade started by ViewFadeHelper.fadeOut: it hides the view, restores full alpha and
 * clears both the animator listener and the fading tag.
 */
package com.galnovik.account.authenticator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeOutListener extends AnimatorListenerAdapter {
    FadeOutListener(View view) {
        this.view = view;
        this.visibility = View.INVISIBLE;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setAlpha(1.0f);
        this.view.setVisibility(this.visibility);
        // The view's animator is reused, so the listener is removed to stop later animations from
        // hiding the view again.
        this.view.animate().setListener(null);
        this.view.setTag(ViewFadeHelper.tagKey, null);
    }

    private final View view;
    private final int visibility;
}
