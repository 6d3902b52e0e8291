/*
 * Stores the download service's interface on RecommandsAppFragment once the bind succeeds, which
 * lets the fragment's observer query transfers.
 */
package com.galnovik.appstore.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galnovik.aidl.QueryProgressStub;

final class RecommandsServiceConnection implements ServiceConnection {

    final RecommandsAppFragment fragment;

    RecommandsServiceConnection(RecommandsAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder in the service interface, whether the service runs in
        // this process or another one.
        fragment.downloadService = QueryProgressStub.asInterface(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }

}
