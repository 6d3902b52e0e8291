/*
 * Dialog button listener whose click does nothing; any dismissal comes from the dialog itself.
 */
package com.galnovik.themestore.ui;

import android.content.DialogInterface;

final class ThemeDialogCancelListener implements DialogInterface.OnClickListener {
    final ThemeDetailFragment fragment;
    
    ThemeDialogCancelListener(final ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
