/*
 * Watches download content changes for WebAppDetailActivity. On each change it asks the bound
 * download service for the transfer list, picks the entry with the activity's download id and
 * passes it to the handler. Nothing happens while the service is unbound or no transfers exist.
 */
package com.galnovik.appstore.ui;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.galnovik.aidl.TransferData;

import java.util.Iterator;
import java.util.List;

final class WebAppTransferObserver extends ContentObserver {


    final WebAppDetailActivity activity;
    Handler handler;
    /**
     * Holds the last current size seen while the activity's state is 2, when the handler is not
     * called.
     */
    int progress = 0;
    
    public WebAppTransferObserver(WebAppDetailActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // No query is possible before WebAppServiceConnection has stored the service.
        if (activity.downloadService == null) {
            return;
        }
        try {
            List<TransferData> mList = activity.downloadService.getTransferList();
            if (mList == null || mList.isEmpty()) {
                return;
            }
            Iterator<TransferData> it = mList.iterator();
            while (it.hasNext()) {
                TransferData data = it.next();
                // Only the transfer matching the activity's download id matters, and the loop
                // stops at the first match.
                if (data.getDownloadId() == activity.downloadId) {
                    // In state 2 the size is only recorded, and the button is not touched.
                    if (activity.state == 2) {
                        if (progress != data.getCurrentSize()) {
                            progress = data.getCurrentSize();
                        }
                        break;
                    }

                    Message msg = handler.obtainMessage();
                    msg.obj = data;
                    // Calling handleMessage directly runs the update at once on the current thread
                    // instead of queueing it. Because the observer was built with this handler,
                    // onChange is already dispatched on the handler's thread.
                    handler.handleMessage(msg);
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }
    }
}
