/*
 * Static helpers that post Messages through AppContext: sendRefresh, which notifyChanged forwards
 * to, sends what 105002 alone, while sendPayload sends what 105008 with a visibility int in arg1
 * and a string in obj.
 */
package com.galnovik.message;

import android.os.Message;

import com.belvodor.framework.AppContext;
import com.galnovik.os.BlacklistUtils;

public final class MessageConfig extends BlacklistUtils {

    public static void sendRefresh() {
        // Message.obtain takes a Message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 105002;
        AppContext.getInstance().dispatch(msg);
    }

    /** Tells the open screens that threads or messages changed. */
    public static void notifyChanged() {
        sendRefresh();
    }

    public static void sendPayload(int visibility, String payload) {
        Message msg = Message.obtain();
        msg.what = 105008;
        msg.arg1 = visibility;
        msg.obj = payload;
        AppContext.getInstance().dispatch(msg);
    }
}
