/*
 * Turns a choice in a dialog list into a launch. The clicked index picks a LaunchTarget from the
 * fragment's selectedLauncher, and the target goes to LocalFragment.launchTarget.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

import com.galnovik.wallpaper.model.LaunchTarget;

final class LocalDialogClickListener implements DialogInterface.OnClickListener {

    final LocalFragment fragment;

    LocalDialogClickListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked row index, so the dialog's rows must line up with
        // selectedLauncher's item positions.
        LaunchTarget target = (LaunchTarget) fragment.selectedLauncher.getItem(which);
        LocalFragment.launchTarget(fragment, target);
    }

}
