/*
 * Holds screen dimensions and density values and renders them as a JSON string through toString.
 */
package com.galnovik.news.cache;

import com.belvodor.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenInfo {

	public int width;
	public int height;
	public int densityDpi;
	public float density;

	public final String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("width", width);
			json.put("height", height);
			json.put("densityDpi", densityDpi);
			json.put("density", density);
		} catch (JSONException e) {
			// On a JSONException, the keys added before the failure are still returned.
			Logger.error(e.getMessage());
		}
		return json.toString();
	}
}
