/*
 * Routes clicks in the folder app picker: the confirm button applies the selection through
 * FolderAppsPickView.applySelection, the cancel button closes the picker, and any other view is
 * ignored.
 */
package com.galnovik.launcher;

import android.view.View;

final class FolderAppsPickClickListener implements View.OnClickListener {
    final FolderAppsPickView pickView;

    FolderAppsPickClickListener(FolderAppsPickView pickView1) {
        pickView = pickView1;
    }

    @Override
    public final void onClick(View view) {
        if (view == pickView.confirmButton) {
            FolderAppsPickView.applySelection(pickView);
        } else if (view == pickView.cancelButton) {
            pickView.close();
        }
    }

}
