/*
 * Background task that posts a JSON string to the app-count endpoint and reports a status code.
 * The code is 1 when the reply parses with retCd 1, 10 when the reply is empty or missing, and 30
 * otherwise. onPostExecute passes the code and the parsed string to listener when one is set.
 */
package com.galnovik.appstore.task;

import android.os.AsyncTask;

import com.belvodor.core.HttpPoster;
import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddAppCountTask extends AsyncTask {
	private String result;
	private ResultCallback listener = null;

	private Integer addAppCount(String... params) {
		String json = params[0];
		Logger.info("list: " + json);

		HttpPoster poster = new HttpPoster(
				"https://appstore.example/api/AppInfoHtmlAction?method=add_app_count_db");
		int code;
		try {
			byte[] data = poster.post(json.getBytes("utf-8"));
			if (data != null && data.length != 0) {
				try {
					// If decoding or parsing fails, result stays null and the code becomes 30.
					result = parseAddAppCountResult(new String(data, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				return Integer.valueOf(10);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (result != null) {
			code = 1;
		} else {
			code = 30;
		}
		return Integer.valueOf(code);
	}

	/**
	 * Returns an empty string as a success marker when retCd is 1. Any other code, malformed JSON
	 * or a missing retCd key (which throws JSONException) yields null.
	 */
	private static String parseAddAppCountResult(String jsonStr) {
		Logger.info("json: " + jsonStr.toString());
		String result = null;
		try {
			JSONObject jo = new JSONObject(jsonStr);
			int retCd = jo.getInt("retCd");
			if (retCd == 1) {
				Logger.info("retCd == 1");
				result = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.addAppCount((String[]) params);
	}

	@Override
	protected final void onCancelled() {
		Logger.debug("onCancelled");
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		Logger.debug("onPostExecute");
		if (listener != null)
			listener.onResult(resultCode.intValue(), null, this.result);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Logger.debug("onProgressUpdate");
	}
}
