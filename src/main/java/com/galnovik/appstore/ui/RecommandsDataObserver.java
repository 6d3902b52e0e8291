/*
 * Refreshes the download progress shown by RecommandsAppFragment whenever the observed content
 * changes. It pulls the current transfer list from the fragment's bound download service and hands
 * it to the adapter. It does nothing while the service is unbound or the list is empty.
 */
package com.galnovik.appstore.ui;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.RemoteException;

import com.belvodor.log.Logger;
import com.galnovik.aidl.TransferData;

import java.util.List;

final class RecommandsDataObserver extends ContentObserver {

    final RecommandsAppFragment fragment;

    public RecommandsDataObserver(RecommandsAppFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.debug("selfChange:" + selfChange);
        // downloadService stays null until the service connection reports it, so changes seen
        // earlier are ignored.
        if (fragment.downloadService == null) {
            return;
        }
        try {
            // The call crosses into the service's process, which is why RemoteException can be
            // thrown here.
            List<TransferData> mList = fragment.downloadService.getTransferList();
            if (mList == null || mList.isEmpty()) {
                return;
            }
            fragment.adapter.updateProgress(mList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
