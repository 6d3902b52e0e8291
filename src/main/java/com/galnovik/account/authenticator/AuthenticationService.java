/*
 * Bound service that builds one GeakAccountAuthenticator when the service is created and hands
 * that authenticator's binder to every client that binds.
 */
package com.galnovik.account.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvodor.util.Logger;

/**
 * Service that exposes the account authenticator to the system.
 */
public class AuthenticationService extends Service {
    private GeakAccountAuthenticator authenticator;

    /**
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("getBinder()...  returning the AccountAuthenticator binder for intent " + intent);
        // The system calls onCreate before onBind, so authenticator is already set here.
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        Logger.debug("SampleSyncAdapter Authentication Service started.");
        authenticator = new GeakAccountAuthenticator(this);
    }

    @Override
    public void onDestroy() {
        // Only logs; the authenticator is not released explicitly.
        Logger.debug("SampleSyncAdapter Authentication Service stopped.");
    }

}
