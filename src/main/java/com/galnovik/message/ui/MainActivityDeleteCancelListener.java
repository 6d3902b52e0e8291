/*
 * Dialog button handler that takes no action, leaving the main activity's selected threads in
 * place.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class MainActivityDeleteCancelListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainActivityDeleteCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
