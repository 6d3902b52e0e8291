/*
 * Posts itself with the system long-press timeout. When it fires, a view that is still attached
 * performs its long click once. triggered, reset by schedule and cancel, tells the caller whether
 * that press was taken.
 */
package com.galnovik.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Long press for a view whose children take the touches, such as a widget: schedule() on touch
 * down, cancel() when the touch ends; the view's long click runs if the press lasts.
 */
final class LongPressHelper implements Runnable {
    private final View view;
    private boolean triggered;

    LongPressHelper(View view) {
        this.view = view;
    }

    public final void run() {
        // Runs the long click only while the view is attached and not yet triggered; only a
        // handled long click sets triggered and clears the pressed state.
        if (view.getParent() != null && !triggered && view.performLongClick()) {
            view.setPressed(false);
            triggered = true;
        }
    }

    final void schedule() {
        triggered = false;
        view.removeCallbacks(this);
        view.postDelayed(this, ViewConfiguration.getLongPressTimeout());
    }

    final void cancel() {
        triggered = false;
        view.removeCallbacks(this);
    }

    final boolean isTriggered() {
        return triggered;
    }
}
