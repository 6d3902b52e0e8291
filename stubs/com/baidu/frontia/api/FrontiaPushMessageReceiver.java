/*
 * Stand-in for com.baidu.frontia.api.FrontiaPushMessageReceiver of the Baidu Frontia push SDK:
 * the receiver the push service's broadcasts reach. It holds the callbacks its subclasses
 * implement; the push service that would call them is not here, so callers invoke them directly.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty here, so a received broadcast reaches none of the callbacks below; the SDK's receiver
     * passes its broadcasts on to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
