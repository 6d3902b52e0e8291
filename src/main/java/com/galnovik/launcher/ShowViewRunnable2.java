/*
 * Makes the given view visible, if there is one, and then runs the optional callback, so the
 * callback sees the view already shown.
 */
package com.galnovik.launcher;

import android.view.View;

final class ShowViewRunnable2 implements Runnable {
    final Workspace workspace;
    final View view;
    final Runnable callback;

    ShowViewRunnable2(Workspace workspace, View view, Runnable callback) {
        super();
        this.workspace = workspace;
        this.view = view;
        this.callback = callback;
    }

    public final void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
