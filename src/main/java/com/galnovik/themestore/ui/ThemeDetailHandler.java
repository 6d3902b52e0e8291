/*
 * Shows toasts for download events that ThemeOriginalDownloadTask posts through the fragment's
 * uiHandler: 521 when a download request was queued and 522 when queuing failed. Any other message
 * code shows nothing.
 */
package com.galnovik.themestore.ui;

import android.os.Handler;
import android.os.Message;

import com.belvodor.io.ActivityUtils;
import com.galnovik.wallpaper.Strings;

final class ThemeDetailHandler extends Handler{
    final ThemeDetailFragment fragment;
    
    ThemeDetailHandler(final ThemeDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 521:
            ActivityUtils.showToast(fragment.getResources().getString(Strings.downloadStarted));
            break;
        case 522:
            ActivityUtils.showToast(fragment.getResources().getString(Strings.downloadFailed));
            break;
        }
        super.handleMessage(msg);
    }
}
