/*
 * Runs one second after the hide animation ends. It swaps the hint back for the label, restores
 * fullscreen, clears the pending confirm state and then hides the zone.
 */
package com.galnovik.launcher;

import android.view.View;

final class DeleteZoneResetTask implements Runnable {

    public final void run() {
        listener.zone.mHint.setVisibility(View.GONE);
        listener.zone.mLabel.setVisibility(View.VISIBLE);
        listener.zone.mLauncher.setFullscreen(true);
        DeleteZone.resetConfirmPending(listener.zone);
        listener.zone.setVisibility(View.INVISIBLE);
    }

    final DeleteZoneHideListener listener;

    DeleteZoneResetTask(DeleteZoneHideListener deletezonehidelistener) {
        listener = deletezonehidelistener;
    }
}
