/*
 * When the show animation starts, moves the delete zone up to y = -offsetY and makes it fully
 * opaque, so it animates in from there.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DeleteZoneShowListener extends AnimatorListenerAdapter {

    public final void onAnimationStart(Animator animator) {
        zone.setY(-offsetY);
        zone.setAlpha(1.0F);
    }

    final DeleteZone zone;
    final float offsetY;

    DeleteZoneShowListener(DeleteZone deletezone, float f) {
        zone = deletezone;
        offsetY = f;
    }
}
