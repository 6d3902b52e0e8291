/*
 * Applies one transfer update to the download button of WebAppDetailActivity. A finished transfer
 * sets 100 percent, the install label and state 4. An unfinished one updates the progress and sets
 * state 1, unless the activity is paused.
 */
package com.galnovik.appstore.ui;

import android.os.Handler;
import android.os.Message;

import com.galnovik.aidl.TransferData;
import com.galnovik.appstore.StringRes;

final class WebAppTransferHandler extends Handler {

    final WebAppDetailActivity activity;
    
    WebAppTransferHandler(WebAppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        TransferData data = (TransferData) msg.obj;
        // Completion is judged only by equal sizes, so a transfer reporting 0 of 0 also counts as
        // finished.
        if (data.getCurrentSize() == data.getTotalSize()) {
            activity.downloadButton
                    .setProgressValue(100);
            activity.downloadButton.setText(activity
                    .getResources().getString(
                            StringRes.stateInstall));
            activity.state = 4;
        } else if (!activity.paused) {
            activity.updateProgress(data);
            activity.state = 1;
        }
    }
}
