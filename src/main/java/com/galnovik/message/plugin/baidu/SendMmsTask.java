/*
 * Background task that sends an MMS through the push server. It uploads the first part's file,
 * wraps the returned file name in a JSON message, posts it to the send URL for the address and
 * returns the server's retcode. onPostExecute updates the stored message status and passes the
 * code and item to the callback.
 */
package com.galnovik.message.plugin.baidu;

import android.net.Uri;
import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpRequest;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.cache.PushManager;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendMmsTask extends AsyncTask {

	private MessageItem item;

	private ResultCallback listener;

	public SendMmsTask(ResultCallback callback) {
		listener = callback;
	}

	/**
	 * Checks run in order: not an MmsItem gives 10001, no network 10, not bound 10000, no parts
	 * 10001; upload failures give 10003.
	 */
	private Integer sendMessage(MessageItem... items) {
		MessageItem message = items[0];
		item = message;
		if (!(message instanceof MmsItem)) {
			return 10001;
		}
		if (!ActivityUtils.isNetworkAvailable(AppContext.getContext())) {
			return 10;
		}
		if (!PushManager.isBound()) {
			return 10000;
		}

		MmsItem mms = (MmsItem) message;
		if (mms.getPartCount() == 0) {
			return 10001;
		}
		// Only the first part is sent; further parts are not read.
		MmsPartItem part = mms.getPart(0);
		Logger.d("part:" + part);

		// 上传
		List dataList = new ArrayList();
		dataList.add(part.data);
		List typeList = new ArrayList();
		typeList.add(part.contentType);
		String uploadRet = BaiduMessageHelper.uploadFiles(
				AppContext.getContext(), MessageApp.getSettings()
						.getUploadUrl(), "utf-8", dataList, typeList);
		if (uploadRet == null) {
			return 10003;
		}

		// 解析上传返回值
		String fileName = null;
		try {
			Logger.d("json=%s", uploadRet);
			JSONObject root = new JSONObject(uploadRet);
			int retcode = root.getInt("retcode");
			String retmsg = root.getString("retmsg");
			Logger.d("retcode=%d,retmsg=%s", retcode, retmsg);
			// The uploaded file's server name is read only on retcode 1; any other code or bad
			// JSON leaves it null and ends with 10003.
			if (retcode == 1) {
				fileName = root.getString("data");
			}
		} catch (JSONException e) {
			Logger.d(e);
		}
		if (fileName == null) {
			return 10003;
		}

		// The message is a JSON object with description holding the body, and custom_content
		// holding s, the message id, the uploaded file name and the MIME type.
		JSONObject content = new JSONObject();
		String jsonMessage = null;
		try {
			content.put("description", message.getBody());
			JSONObject customContent = new JSONObject();
			customContent.put("s", "1");
			customContent.put("id", message.getId());
			customContent.put("file", fileName);
			customContent.put("mime", part.getContentType());
			content.put("custom_content", customContent);
			jsonMessage = content.toString();
		} catch (JSONException e) {
			Logger.d(e);
			return 30;
		}

		final String address = message.getAddress();

		Logger.i("address:%s, text:%s",
				new Object[] { message.getAddress(), jsonMessage });

		String target = address;
		// A leading plus is dropped from the address before building the send URL.
		if (target.startsWith("+")) {
			target = target.substring(1);
		}

		String url = MessageApp.getSettings().getSendUrl(target);
		Logger.d("url:" + url);
		HttpRequest poster = new HttpRequest(url);

		// The JSON is URL-encoded and posted as the msg_text form field; a failed or empty post
		// returns 10.
		byte[] bytes = null;
		// 把发送的数据提交服务器

		String params = "msg_text=" + Uri.encode(jsonMessage);
		try {
			bytes = poster.post(params.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.d(e);
			bytes = null;
		}

		int ret;
		if (bytes == null || bytes.length == 0) {
			Logger.w("data is null or empty");
			// 网络错误
			return 10;
		}

		try {
			String json = new String(bytes, "UTF-8");
			Logger.d("json=%s", json);
			JSONObject root = new JSONObject(json);
			ret = root.getInt("retcode");
			String retmsg = root.getString("retmsg");
			Logger.d("retcode=%d,retmsg=%s", ret, retmsg);
		} catch (UnsupportedEncodingException e) {
			Logger.d(e);
			// 服务器返回错误
			ret = 30;
		} catch (JSONException e) {
			Logger.d(e);
			// 服务器返回错误
			ret = 30;
		}

		return ret;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		MessageItem[] data = (MessageItem[]) objects;
		return sendMessage(data);
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer ret = (Integer) object;
		Logger.d("onPostExecute");
		// Only items in folder 4 have their stored status changed: 2 on code 1, and 5 on any other
		// code.
		if (item.getFolder() == 4) {
			if (ret == 1) {
				// 更新数据库：消息发送成功
				MessageApp.getMediaCache().updateStatus(item.getId(), 2);
			} else {
				// 更新数据库：消息发送失败
				MessageApp.getMediaCache().updateStatus(item.getId(), 5);
			}
		}
		if (listener != null) {
			listener.onResult(ret, null, item);
		}
	}
}
