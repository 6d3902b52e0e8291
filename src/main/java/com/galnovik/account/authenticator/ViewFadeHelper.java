/*
 * Fades a visible view to transparent over 300 ms; FadeOutListener then makes it invisible and
 * resets it.
 */
package com.galnovik.account.authenticator;

import android.view.View;

import com.galnovik.account.AccountIds;

public final class ViewFadeHelper {

    public static void fadeOut(View view) {
        // A view that is INVISIBLE or GONE is left alone.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setTag(tagKey, FADING_OUT);
        // Any running animation is cancelled first, so the fade starts from the current alpha.
        view.animate().cancel();
        view.animate().setDuration(FADING_DURATION);
        view.animate().alpha(0.0f).setListener(new FadeOutListener(view));
    }

    static final int tagKey = AccountIds.fade_tag;

    private static final String FADING_OUT = "fading_out";
    private static final long FADING_DURATION = 300L;
}
