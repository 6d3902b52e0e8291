/*
 * Background task that fetches pending push messages from the pull URL, parses each one through
 * BaiduMessageHelper, then requests their details by msg_id. After the task, onPostExecute
 * processes every parsed message on the UI thread and hands the list to the listener.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpRequest;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PullMessagesTask extends AsyncTask {

	/**
	 * 构建 Data details 请求需要的 msg_id
	 * 
	 * @param messages
	 */
	private static String buildMessageIds(List messages) {
		// One message gives its bare id, for example abc; several give a JSON array such as
		// ["abc","def"]; none gives null, which skips the detail request.
		int count = messages.size();
		if (count == 1) {
			return ((BaiduMessageItem) messages.get(0)).getMsgId();
		} else if (count > 1) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < count; i++) {
				array.put(((BaiduMessageItem) messages.get(i)).getMsgId());
			}
			return array.toString();
		}
		return null;
	}

	/**
	 * 解析出所有的消息数据
	 * 
	 * @param json
	 */
	private static List parseMessages(String json) {
		Logger.d("json:" + json);
		List messages = new ArrayList();
		try {
			JSONObject root = new JSONObject(json);
			int retcode = root.getInt("retcode");
			String retmsg = root.getString("retmsg");
			Logger.d("retcode=%d,retmsg=%s", retcode, retmsg);
			// Messages are only read when retcode is 1 and data holds response_params; items the
			// helper can't parse are skipped. A JSON error keeps the messages collected so far.
			if (retcode == 1) {
				JSONObject data = root.getJSONObject("data");
				if (data.has("response_params")) {
					JSONObject resParams = data.getJSONObject("response_params");
					int count = resParams.getInt("total_num");
					JSONArray array = resParams.getJSONArray("messages");
					for (int i = 0; i < array.length(); i++) {
						JSONObject msgObj = array.getJSONObject(i);
						MessageItem item = BaiduMessageHelper
								.parseMessage(msgObj.getString("data"), null,
										msgObj.getString("msg_id"));
						if (item != null) {
							messages.add(item);
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger.d(e);
		}
		return messages;
	}

	private ResultCallback listener = null;

	private List messages;

	@Override
	protected final Object doInBackground(Object[] objects) {
		String[] data = (String[]) objects;
		String userId = data[0];
		String channelId = data[1];
		Logger.d("PullMessageTask start user_id:" + userId + " channel_id:"
				+ channelId);
		if (!ActivityUtils.isNetworkAvailable(AppContext.getContext())) {
			Logger.w("PullMessageTask ERROR_NETWORK");
			return 10;
		}

		String url = MessageApp.getSettings().getPullUrl();
		Logger.d("url:" + url);
		String json = HttpRequest.getText(url);
		// A null reply counts as a network error (10) and an empty one as a bad reply (30); in
		// both cases messages stays null.
		if (json == null) {
			Logger.w("data is null or empty");
			// 网络错误
			return 10;
		}

		if (json.length() == 0) {
			Logger.w("data is invalid json");
			return 30;
		}

		// 解析所有的消息数据
		messages = parseMessages(json);

		String msgIds = buildMessageIds(messages);
		Logger.d("msgids:" + msgIds);
		if (msgIds != null) {
			String detailUrl = MessageApp.getSettings().getDetailUrl(msgIds);
			json = HttpRequest.getText(detailUrl);
			Logger.d("json:" + json);
		}

		// Returns 1 once the pull has been parsed, whatever the detail request returns.
		return 1;
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer ret = (Integer) object;
		Logger.d("onPostExecute");

		// messages is null only when doInBackground returned early.
		if (messages != null) {
			Iterator it = messages.iterator();
			while (it.hasNext()) {
				MessageItem item = (MessageItem) it.next();
				BaiduMessageHelper.processMessage(item);
			}
		}

		if (listener != null) {
			listener.onResult(ret, null, messages);
		}
	}
}
