/*
 * On any broadcast it receives, shows a theme-downloaded toast, notifies the wallpaper side, and
 * refreshes the fragment's install state and action button.
 */
package com.galnovik.themestore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodor.io.ActivityUtils;
import com.galnovik.wallpaper.ExternalWallpaper;
import com.galnovik.wallpaper.Strings;

final class ThemeStatusReceiver extends BroadcastReceiver {
    final ThemeDetailFragment fragment;
    
    ThemeStatusReceiver(final ThemeDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.isInstalled = true;
        ActivityUtils.showToast(fragment.getResources().getString(Strings.themeDownloaded));
        ExternalWallpaper.notifyExternalWallpaper("");
        // The true set above is replaced by the result of isThemeInstalled, and updateActionButton
        // then shows whichever state that gives.
        fragment.isInstalled = fragment.isThemeInstalled(fragment.themeHid);
        fragment.updateActionButton();
    }
}
