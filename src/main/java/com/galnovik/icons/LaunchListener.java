/*
 * Called with a status code and an AppInfo. On code 1 it rebuilds the ComponentName from that
 * AppInfo and passes it to ComponentLauncher.updateIcon; other codes are ignored.
 */
package com.galnovik.icons;

import android.content.ComponentName;

import com.belvodor.io.ResultCallback;
import com.galnovik.launcher.ComponentLauncher;

final class LaunchListener implements ResultCallback {
    final IconLoader owner;

    LaunchListener(IconLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int errorCode, String errorMsg, Object data) {
        if (errorCode == 1) {
            AppInfo info = (AppInfo) data;
            ComponentLauncher.updateIcon(new ComponentName(info.packageName, info.className));
        }
    }
}
