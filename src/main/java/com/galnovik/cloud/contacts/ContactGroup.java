/*
 * Holds one contact group's id and title and turns them into the JSON object the upload task
 * sends.
 */
package com.galnovik.cloud.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 联系人分组数据
 * 
 * 单个联系人分组--[id：long型值；title：字符串型]
 * 
 */
public final class ContactGroup {

	/** 联系人分组id */
	private long id;
	/** 联系人分组title */
	private String title;

	public ContactGroup(long id, String title) {

		this.id = id;
		this.title = title;
	}

	public final long getId() {
		return this.id;
	}

	public final String getTitle() {
		return this.title;
	}

	/**
	 * 封装为JSONObject数据对象
	 */
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", this.id);
			// A null or empty title is left out, so such a group becomes just {"id": 7}.
			if (!TextUtils.isEmpty(this.title)) {
				json.put("title", this.title);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return json;
	}
}
