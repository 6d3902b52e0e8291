/*
 * Background task that asks the server to bind the push user id. doBind fetches the bind URL and
 * returns the server's retcode; onPostExecute marks the push binding as bound on code 1 and passes
 * the code on.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpRequest;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.MessageConfig;
import com.galnovik.message.cache.PushManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BindDeviceTask extends AsyncTask {

	/**
	 * Expects data[0] as the push user id; data[1] is only logged. Returns 10 with no network or
	 * an empty reply, and 30 when the reply isn't parsable JSON.
	 */
	private static Integer doBind(String... data) {
		String userId = data[0];
		String channelId = data[1];
		Logger.d("BindDeviceTask start user_id:" + userId + " channel_id:"
				+ channelId);
		if (!ActivityUtils.isNetworkAvailable(AppContext.getContext())) {
			return 10;
		}

		// 通知服务器进行绑定
		String url = MessageApp.getSettings().getBindUrl(userId);
		Logger.d("url:" + url);
		byte[] bytes = HttpRequest.getBytes(url);
		if (bytes == null || bytes.length == 0) {
			Logger.w("data is null or empty");
			// 网络错误
			return 10;
		}

		try {
			String json = new String(bytes, "UTF-8");
			Logger.d("json=%s", json);
			JSONObject root = new JSONObject(json);
			int retcode = root.getInt("retcode");
			String retmsg = root.getString("retmsg");
			Logger.i("retcode=%d,retmsg=%s", retcode, retmsg);

			return retcode;
		} catch (UnsupportedEncodingException e) {
			Logger.d(e);
		} catch (JSONException e) {
			Logger.d(e);
		}

		// 服务器返回错误
		return 30;
	}

	private ResultCallback listener = null;

	@Override
	protected final Object doInBackground(Object[] objects) {
		String[] args = (String[]) objects;
		return doBind(args);
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer ret = (Integer) object;
		Logger.d("onPostExecute");
		if (ret == 1) {
			// 绑定成功
			PushManager.setBound(true);
		}
		if (listener != null) {
			listener.onResult(ret, null, null);
		}

		// The code is always sent as a payload, including failure codes such as 10 or 30.
		MessageConfig.sendPayload(ret, null);
	}
}
