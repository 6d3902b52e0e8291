/*
 * Receives push-service callbacks. A successful bind stores the push user id, channel id and
 * account token through PushManager, and an unbind clears them. Incoming messages are parsed and
 * processed only while the binding is marked bound. Bind failures are reported as payloads; tag
 * and notification callbacks are only logged or parsed.
 */
package com.galnovik.message.plugin.baidu;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.belvodor.app.AppContext;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageConfig;
import com.galnovik.message.cache.PushManager;
import com.galnovik.os.account.AccountHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		Logger.d("onBind errorCode=" + errorCode + " appid=" + appid
				+ " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId);
		// Error code 0 means success; a missing account or token ends with payload 1000 or 1001
		// and saves nothing.
		if (errorCode == 0) {
			// 绑定成功
			AccountHelper helper = new AccountHelper(AppContext.getContext());
			Account account = helper.getAccount();
			if (null == account) {
				MessageConfig.sendPayload(1000, "Account is empty");
				return;
			}
			String token = helper.getToken(account);
			if (token == null) {
				MessageConfig.sendPayload(1001, "Token is empty");
				return;
			}

			PushManager.saveBinding(userId, channelId, token);
		} else {
			// Any other code is passed through as the payload code.
			MessageConfig.sendPayload(errorCode, "Baidu bind error");
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		Logger.d("onDelTags errorCode=" + errorCode + " sucessTags="
				+ sucessTags + " failTags=" + failTags + " requestId="
				+ requestId);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		Logger.d("onListTags errorCode=" + errorCode + " tags=" + tags);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		Logger.d("Baidu push onMessage");
		// Messages are dropped while the binding isn't marked bound; BindDeviceTask sets that flag
		// on a server retcode of 1.
		if (PushManager.isBound()) {
			BaiduMessageHelper.processMessage(BaiduMessageHelper.parseMessage(
					message, customContentString, null));
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Logger.d(notifyString);

		// 读取自定义内容中的 mykey
		if (!TextUtils.isEmpty(customContentString)) {
			// Parsing only happens for non-empty custom content, which must be a JSON object; a
			// parse failure is printed and otherwise ignored.
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		Logger.d("onSetTags errorCode=" + errorCode + " sucessTags="
				+ sucessTags + " failTags=" + failTags + " requestId="
				+ requestId);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Logger.d("onUnbind errorCode=" + errorCode + " requestId = "
				+ requestId);
		// The binding is cleared whatever the error code.
		PushManager.clearBinding();
	}
}
