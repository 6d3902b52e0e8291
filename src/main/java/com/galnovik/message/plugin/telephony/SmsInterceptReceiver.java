/*
 * Receives incoming SMS and checks the sender against the call block list. A blocked message
 * becomes a block record; any other message is stored and opened in a popup. When either step
 * succeeds, the broadcast is aborted so that lower-priority receivers do not get the message.
 * Other SMS and WAP actions are accepted but ignored.
 */
package com.galnovik.message.plugin.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.belvodor.core.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.ui.PopupActivity;
import com.galnovik.os.BlacklistUtils;
import com.galnovik.os.intercept.BlackListEntity;
import com.galnovik.os.intercept.CallBlockChecker;

/**
 * Sms接收器基类，强化过短信拦截功能
 */
public class SmsInterceptReceiver extends BroadcastReceiver {
    /**
     * 拦截短信，如果短信被拦截或成功存入数据库，则返回true，否则返回false
     */
    private static boolean interceptSms(Context context, Intent intent) {
        boolean intercepted = false;
        long timestamp = 0;
        SmsMessage[] messages = null;
        String address = null;
        StringBuffer body = new StringBuffer();

        /*
         ***********************************************************************
         * 短信接收
         **********************************************************************
         */
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            messages = new SmsMessage[pdus.length];

            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }

            // Bodies are appended in part order, while address and timestamp are overwritten, so
            // both come from the last part; parts "Hel" and "lo" give the body "Hello".
            for (SmsMessage smsMessage : messages) {
                address = smsMessage.getDisplayOriginatingAddress();
                body.append(smsMessage.getDisplayMessageBody());
                timestamp = smsMessage.getTimestampMillis();
            }
        } else {
            // Without extras nothing was parsed, so false is returned and the broadcast continues.
            return intercepted;
        }

        /*
         ***************************************************************************************
         * 处理接收到的短信
         **************************************************************************************
         */
        MessageItem item = new MessageItem();
        /* 文件夹类型 */
        item.setFolder(1);
        /* 信息类型 */
        item.setType(0);
        /* 地址 */
        item.setAddress(address);
        /* 内容 */
        item.setBody(body.toString());
        /* 时间 */
        item.setDate(timestamp);
        /* 是否拦截 */
        String num = item.getAddress();
        // A blocked sender is recorded as a type 2 block entry and is never stored in the message
        // database.
        boolean interceptSms = CallBlockChecker.isBlocked(context, num);

        if (interceptSms) {
            BlackListEntity blockMessage = new BlackListEntity();
            /* 短信类型 */
            blockMessage.type = 2;
            /* 电话号码 */
            blockMessage.number = num;
            /* 消息体 */
            blockMessage.content = item.getBody();

            BlacklistUtils.addBlockRecord(blockMessage);

            // 被拦截，和短信系统无关
            intercepted = true;
        } else {
            // The item is stored with folder 1 and type 0 as set above; a null URI means the
            // insert failed, and intercepted stays false.
            Uri uri = MessageApp.getMediaCache().insertMessage(item);
            Logger.log("insert message:" + uri);
            // The popup intent needs FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an
            // activity.
            if (uri != null) {
                intercepted = true;
                // The new message pops up over whatever is on the screen.
                context.startActivity(new Intent(context, PopupActivity.class).setData(uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        return intercepted;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.print("action:" + action);
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            final boolean intercepted = interceptSms(context, intent);
            // abortBroadcast takes effect only when SMS_RECEIVED is delivered as an ordered
            // broadcast.
            if (intercepted) {
                abortBroadcast();
            }
        } else if (action.equals("android.provider.Telephony.WAP_PUSH_RECEIVED")
                || action.equals("android.provider.Telephony.SMS_DELIVER")
                || action.equals("android.provider.Telephony.WAP_PUSH_DELIVER")) {
            // 暂不处理
        }
    }
}
