/*
 * Turns two result message ids from ListenerHandler into settings updates. The ids it listens for
 * are passed to its constructor. In both cases the progress indicator is hidden first. An arg1 of
 * 1 then marks success and sets the account's enabled state: 105008 enables it and 105009 disables
 * it. Any other arg1 goes to the fragment's error handler with arg1 and obj. Every other message
 * id is logged and ignored.
 */
package com.galnovik.message.ui;

import android.os.Message;
import com.belvodor.core.ListenerHandler;
import com.belvodor.log.Logger;

final class SettingsHandler extends ListenerHandler {
    final SettingsFragment fragment;
    
    SettingsHandler(SettingsFragment fragment, int[] messages) {
        super(messages);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.debug("handleMessage msg id:" + msg.what);
        switch (msg.what) {
            case 105008:
                // Hiding progress before checking the outcome means a failure also clears the
                // indicator.
                SettingsFragment.dismissProgress(this.fragment);
                if (msg.arg1 == 1) {
                    SettingsFragment.setAccountEnabled(this.fragment, true);
                } else {
                    SettingsFragment.onError(this.fragment, msg.arg1, msg.obj);
                }
                break;
            case 105009:
                SettingsFragment.dismissProgress(this.fragment);
                if (msg.arg1 == 1) {
                    SettingsFragment.setAccountEnabled(this.fragment, false);
                } else {
                    SettingsFragment.onError(this.fragment, msg.arg1, msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
