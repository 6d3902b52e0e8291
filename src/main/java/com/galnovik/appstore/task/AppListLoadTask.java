/*
 * Background task that fetches the bytes at the URL given as its first parameter with
 * HttpPoster.get and parses them into an AppListResult of apps and banners. It then hands a status
 * code and that result to the listener on the UI thread. The code is 1 for a parsed page, 10 for
 * an empty or missing response, and 30 when parsing yields nothing. The parsed result is kept in a
 * field written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
 */
package com.galnovik.appstore.task;

import android.os.AsyncTask;

import com.belvodor.core.HttpPoster;
import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.model.BannerInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppListLoadTask extends AsyncTask {
	private ResultCallback listener;
	private AppListResult result;

	public AppListLoadTask(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Accepts only retCd 0, unlike AddAppCountTask, which accepts 1. Any missing key, wrong type
	 * or bad score discards the whole page as null instead of returning a partial list.
	 */
	private static AppListResult parseAppList(String jsonStr) {
		AppListResult result = null;
		Logger.info("json: " + jsonStr.toString());
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
		ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();
		try {
			JSONObject jo = new JSONObject(jsonStr);
			int retCd = jo.getInt("retCd");
			if (retCd == 0) {
				result = new AppListResult();
				JSONObject subJaon = jo.getJSONObject("pageModel");
				JSONArray array = subJaon.getJSONArray("appList");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject joItem = array.getJSONObject(i);
					// Arguments follow AppInfo's constructor order, so "icon" feeds iconUrl. A
					// non-numeric "score" throws NumberFormatException, which discards the page as
					// null.
					appList.add(new AppInfo(joItem.getString("title"), joItem
							.getString("version"), joItem.getString("slogan"),
							joItem.getString("icon"), joItem
									.getString("author"), joItem
									.getString("locUrl"), joItem
									.getString("packageName"), joItem
									.getString("dlTimes"), joItem
									.getString("score"), joItem
									.getString("hid")));
				}

				// pageModel is looked up again; both arrays must exist, or the JSONException drops
				// the page.
				subJaon = jo.getJSONObject("pageModel");
				array = subJaon.getJSONArray("bannerItemInfoList");
				length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject joItem = array.getJSONObject(i);
					bannerList.add(new BannerInfo(joItem.getString("hid"),
							joItem.getString("imgUrl"), joItem
									.getString("appHid")));
				}
				// The lists are attached only after both loops finish, so a returned result always
				// has both lists, possibly empty.
				result.appList = appList;
				result.bannerList = bannerList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	private Integer loadAppList(String... params) {
		int code;
		String url = params[0];
		byte[] data = HttpPoster.get(url);
		if (data != null && data.length != 0) {
			try {
				result = parseAppList(new String(data, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If new String threw, result keeps its earlier null and the code becomes 30.
			if (result != null) {
				code = 1;
			} else {
				code = 30;
			}
		} else {
			code = 10;
		}
		return code;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.loadAppList((String[]) params);
	}

	@Override
	protected final void onCancelled() {
		Logger.debug("onCancelled");
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Integer code = (Integer) obj;
		Logger.debug("onPostExecute");
		if (listener != null)
			listener.onResult(code.intValue(), null, result);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Logger.debug("onProgressUpdate");
	}
}
