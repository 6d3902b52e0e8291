/*
 * Routes an outgoing item by protocol: SMS goes to MessageSender on the calling thread, and MMS
 * goes to a simulated SendMessageTask on the thread pool.
 */
package com.galnovik.message.plugin.telephony;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Telephony;

import com.belvodor.core.Logger;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessagePlugin;
import com.galnovik.message.plugin.MessageSendCallback;

/**
 * 发短信/彩信的插件，彩信发送为模拟
 */
public class MessagePluginImpl implements MessagePlugin {

	/**
	 * Set only by loadSettings, so it stays 0 until a bundle carries user_id; sending reads the
	 * user id from the item, not from this field.
	 */
	private int userId;

	@Override
	public final int getUserId() {
		return userId;
	}

	@Override
	public final void loadSettings(Bundle bundle) {
		if (bundle.containsKey("user_id")) {
			userId = bundle.getInt("user_id");
		}
	}

	@Override
	public final void reset() {
	
	}

	@Override
	public final void dispatchMessage(MessageItem item, MessageSendCallback callback) {

		Logger.log("send:" + item);

		// In both branches onSend fires before sending starts; an item of any other type gets no
		// callback and is not sent.
		if (item.getType() == Telephony.MmsSms.SMS_PROTO) {  // 短信
			if (callback != null) {
				callback.onSend(item);
			}
			new MessageSender();
			MessageSender.sendMessage(item);
		} else if (item.getType() == Telephony.MmsSms.MMS_PROTO) {  // 彩信
			if (callback != null) {
				callback.onSend(item);
			}
			new SendMessageTask(item, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
