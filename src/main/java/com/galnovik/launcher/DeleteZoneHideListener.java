/*
 * Listens to the delete zone's hide animation. When the animation starts, it shows the zone with
 * the hint in place of the label. One second after it ends, it posts a task that restores both
 * views and hides the zone.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DeleteZoneHideListener extends AnimatorListenerAdapter {

    public final void onAnimationEnd(Animator animator) {
        zone.postDelayed(new DeleteZoneResetTask(this), 1000L);
    }

    public final void onAnimationStart(Animator animator) {
        zone.setVisibility(View.VISIBLE);
        zone.mLabel.setVisibility(View.INVISIBLE);
        zone.mHint.setVisibility(View.VISIBLE);
    }

    final DeleteZone zone;

    DeleteZoneHideListener(DeleteZone deletezone) {
        zone = deletezone;
    }
}
