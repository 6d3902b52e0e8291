/*
 * Background task that checks whether an address has an account on the server. queryAccount builds
 * a signed verify URL, reads retcode and the account's phone or email, and records success.
 * onPostExecute then adds both the queried address and the returned account name to the recipient
 * cache, and reports success to the callback.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpRequest;
import com.belvodor.util.Logger;
import com.belvodor.util.StringUtils;
import com.galnovik.message.MessageApp;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryAddressTask extends AsyncTask {

	private String address;

	private String accountName;

	private boolean success;

	private ResultCallback listener;

	public QueryAddressTask(ResultCallback cb) {
		super();
		listener = cb;
	}

	private Integer queryAccount(String... data) {
		String addr = data[0];
		address = addr;
		Logger.d("QueryAddressTask start address:" + address);
		if (!ActivityUtils.isNetworkAvailable(AppContext.getContext())) {
			return 10;
		}

		// A leading plus is removed, so +123 is queried as 123, while address keeps the original
		// form.
		String target = addr;
		if (target.startsWith("+")) {
			target = target.substring(1);
		}

		MessageApp.getSettings();
		String url;
		String type = "phone";
		if (StringUtils.isEmail(target)) {
			type = "email";
		}

		String appId = "baidu";
		// The sign is the digest of push followed by the digest of appId, type and target; for
		// type phone and target 123, the inner input is baiduphone123.
		url = String
				.format("%s%s%s&account_type=%s&account_code=%s&sign=%s",
						"https://account.example",
						"/BaiduPush",
						"/MsgServerAction?method=verify_account_db", type,
						target, ActivityUtils.digest("push"
								+ ActivityUtils.digest(appId + type + target)));

		Logger.d("url:" + url);
		byte[] bytes = HttpRequest.getBytes(url);
		if (bytes == null || bytes.length == 0) {
			Logger.w("data is null or empty");
			// 网络错误
			return 10;
		}

		int ret;
		try {
			String json = new String(bytes, "UTF-8");
			Logger.d("json=%s", json);
			JSONObject root = new JSONObject(json);
			ret = root.getInt("retcode");
			String retmsg = root.getString("retmsg");
			Logger.d("retcode=%d,retmsg=%s", ret, retmsg);
			if (root.has("data")) {
				JSONObject dataObj = root.getJSONObject("data");
				// A phone account is rebuilt as plus, region code and number; user_phone_reg 86
				// and user_phone 123 give +86123.
				if (dataObj.has("user_phone") && dataObj.has("user_phone_reg")) {
					accountName = "+" + dataObj.getString("user_phone_reg")
							+ dataObj.getString("user_phone");
				} else if (dataObj.has("user_email")) {
					accountName = dataObj.getString("user_email");
				}
			}
			// Only retcode 1 counts as success; other codes are returned as they are, and 30
			// covers an unreadable reply.
			success = ret == 1;
		} catch (UnsupportedEncodingException e) {
			Logger.d(e);
			return 30;
		} catch (JSONException e) {
			Logger.d(e);
			return 30;
		}

		return ret;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		String[] data = (String[]) objects;
		return queryAccount(data);
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer ret = (Integer) object;
		Logger.d("onPostExecute");
		if (success) {
			MessageApp.getRecipientCache().addRecipient(address);
			MessageApp.getRecipientCache().addRecipient(accountName);
		}
		if (listener != null) {
			listener.onResult(ret, null, success);
		}
	}
}
