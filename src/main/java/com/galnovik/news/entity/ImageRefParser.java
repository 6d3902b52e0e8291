/*
 * Turns the "img" list of a JSON object into ImageRefParser instances, each holding one image's
 * ref and src; only src is exposed.
 */
package com.galnovik.news.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageRefParser {
	private String ref;
	private String src;

	/**
	 * Null input gives null; otherwise a list that stays empty without an "img" key, and keeps
	 * only earlier images if JSON is malformed or an entry lacks "ref" or "src".
	 */
	public static ArrayList parseImages(String jsonStr) {

		ArrayList object;
		if (jsonStr == null) {
			object = null;
		} else {
			object = new ArrayList();
			try {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("img")) {
					JSONArray arr = new JSONArray(json.getString("img"));
					int i = 0;
					while (i < arr.length()) {
						JSONObject obj = arr.getJSONObject(i);
						ImageRefParser image = new ImageRefParser();
						image.ref = obj.getString("ref");
						image.src = obj.getString("src");
						object.add(image);
						i++;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	public final String getSrc() {
		return this.src;
	}
}
