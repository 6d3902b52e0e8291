/*
 * Dialog button handler that ignores the button index it is given and always deletes the main
 * activity's selected threads.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class MainActivityDeleteConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainActivityDeleteConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deleteSelectedThreads();
    }
}
