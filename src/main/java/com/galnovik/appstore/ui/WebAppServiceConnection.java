/*
 * Stores the download service interface on WebAppDetailActivity when the bind completes, which
 * enables WebAppTransferObserver's queries.
 */
package com.galnovik.appstore.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galnovik.aidl.QueryProgressStub;

final class WebAppServiceConnection implements ServiceConnection {
    
    final WebAppDetailActivity activity;
    
    WebAppServiceConnection(WebAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName arg0, IBinder arg1) {
        // Until this runs, downloadService is null and the transfer observer returns early.
        activity.downloadService = QueryProgressStub.asInterface(arg1);
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }


}
