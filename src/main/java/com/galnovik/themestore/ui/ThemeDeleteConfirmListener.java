/*
 * Deletes an installed theme's .gkt file when the delete dialog is confirmed, then notifies the
 * wallpaper side and finishes the activity. Nothing happens when the theme isn't installed or when
 * its hid equals the one stored under the "using" preference.
 */
package com.galnovik.themestore.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.galnovik.wallpaper.ExternalWallpaper;

import java.io.File;

final class ThemeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ThemeDetailFragment fragment;
    
    ThemeDeleteConfirmListener(final ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (fragment.isInstalled) {
            // When no "using" entry exists, the fixed default string is compared instead, so the
            // delete goes ahead for any hid that differs from it.
            if (!fragment.themeHid.equals(fragment.themePrefs.getString("using","123456789"))) {
                String filePath = ThemeDetailFragment.themesDir + File.separator + fragment.themeHid + ".gkt";
                File themeFile = new File(filePath);
                if (themeFile.exists()) {
                    themeFile.delete();
                }
                // The notification and finish happen even when no file existed to delete.
                ExternalWallpaper.notifyExternalWallpaper("");
                ((Activity)fragment.activity).finish();
            }
        }
    }
}
