/*
 * Message plugin that sends through the push service. It takes its user id from the settings
 * bundle and stores the account token for later requests. It starts a send task chosen by message
 * type, and starts a pull task on reset.
 */
package com.galnovik.message.plugin.baidu;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belvodor.app.AppContext;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessagePlugin;
import com.galnovik.message.plugin.MessageSendCallback;
import com.galnovik.os.StorageDirs;
import com.galnovik.os.account.AccountHelper;

public class BaiduPlugin implements MessagePlugin {

	private int userId;

	@Override
	public final int getUserId() {
		return userId;
	}

	@Override
	public final void loadSettings(Bundle settings) {
		// Without a user_id key the id stays at its default of 0.
		if (settings.containsKey("user_id")) {
			userId = settings.getInt("user_id");
		}

		AccountHelper helper = new AccountHelper(AppContext.getContext());
		Account account = helper.getAccount();
		if (account != null) {
			// account 不为空时 token 仍可能为空
			String token = helper.getToken(account);
			if (token != null) {
				MessageApp.getSettings().setToken(token);
			}
		}
	}

	@Override
	public final void dispatchMessage(MessageItem item,
			MessageSendCallback callback) {
		Logger.d("send:" + item);
		// onSend fires before the background task starts, so the caller hears of the hand-off
		// before the result.
		if (callback != null) {
			callback.onSend(item);
		}

		// Type 4 goes to the text task and type 5 to the MMS task; any other type is dropped
		// without a result.
		if (item.getType() == 4) {
			new SendMessageTask(callback).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new MessageItem[] { item });
		} else if (item.getType() == 5) {
			// mms type
			new SendMmsTask(callback).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new MessageItem[] { item });
		}
	}

	@Override
	public final void reset() {
		String userId = StorageDirs.getPref("baidu_userId", "");
		String channelId = StorageDirs.getPref("baidu_channelId", "");
		new PullMessagesTask().executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] { userId, channelId });
	}
}
