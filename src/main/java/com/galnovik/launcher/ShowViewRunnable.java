/*
 * Makes a view visible, then runs an optional follow-up, so the layer can post the reveal and
 * chain work after it.
 */
package com.galnovik.launcher;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    
    public final void run() {
        view.setVisibility(View.VISIBLE);
        if (onShown != null) {
            onShown.run();
        }
    }

    final Runnable onShown;
    final DragLayer layer;
    final View view;

    ShowViewRunnable(DragLayer draglayer, View view1, Runnable onShown1) {
        layer = draglayer;
        view = view1;
        onShown = onShown1;
    }
}
