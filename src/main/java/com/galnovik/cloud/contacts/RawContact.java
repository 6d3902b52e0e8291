/*
 * Converts one contact between JSON and typed parts: fromJson reads the optional keys "photo",
 * "groupId", "postal", "name", "phone", "email" and "im" into a name, a photo and lists of data
 * objects, and toJson writes the same keys back from whatever is present. The id is not carried in
 * JSON, so parsed contacts start at 0 until setId is called. Two flags, set only from outside,
 * tell the download task whether a merged contact is new or needs an update, and so whether to
 * keep it.
 */
package com.galnovik.cloud.contacts;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belvodor.log.Logger;

/**
 * 联系人数据对象
 * 
 * 单个联系人对象--[联系人name： NameData数据对象；联系人phones：PhoneData数据对象列表；
 * 联系人emails：EmailData数据对象列表；联系人postal：AddressData数据对象列表； 联系人ims：ImData数据对象列表；联系人photo：PhotoData数据对象；
 * 联系人id：long型值；联系人分组groups：List<Long>数据对象]
 * 
 */
public final class RawContact {

	/** 是否已处理状态 **/
	private boolean handled;
	
	/** 是否被merge状态 **/
	private boolean merged;

	/** 联系人id */
	private long id;

	/** 联系人NameData数据对象 */
	private NameData name;

	/** 联系人PhoneData数据对象 */
	private ArrayList phones;

	/** 联系人EmailData数据对象 */
	private ArrayList emails;

	/** 联系人AddressData数据对象 */
	private ArrayList postals;

	/** 联系人ImData数据对象 */
	private ArrayList ims;

	/** 联系人PhotoData数据对象 */
	private PhotoData photo;

	/** 联系人分组 **/
	private ArrayList groupIds;

	/**
	 * Stores the given lists by reference without copying, so changes made through the getters
	 * reach this contact and its later toJson output.
	 */
	public RawContact(long id, ArrayList emails, ArrayList ims,
			ArrayList phones, ArrayList postals, NameData name,
			ArrayList groupIds, PhotoData photo) {

		this.id = id;
		this.name = name;
		this.emails = emails;
		this.phones = phones;
		this.ims = ims;
		this.postals = postals;
		this.photo = photo;
		this.groupIds = groupIds;
		this.merged = false;
		this.handled = false;
	}

	public static RawContact fromJson(JSONObject data) {

		// Only groups ends up holding Long values; the other lists receive AddressData, PhoneData,
		// EmailData and ImData objects, which the raw ArrayList type allows.
		ArrayList emails = new ArrayList<Long>();
		ArrayList phones = new ArrayList<Long>();
		ArrayList ims = new ArrayList<Long>();
		ArrayList postals = new ArrayList<Long>();
		ArrayList groups = new ArrayList<Long>();
		PhotoData photo = null;
		NameData name = null;

		// Keys are read in a fixed order; an exception stops reading the remaining keys, but
		// whatever was parsed before it is still used below.
		try {
			if (data.has("photo")) {

				photo = new PhotoData();
				photo = PhotoData.fromJson(data.getJSONObject("photo"));
			}
			if (data.has("groupId")) {

				// Each group entry is an object whose "id" is taken, so [{"id":3},{"id":5}] yields
				// the ids 3 and 5.
				JSONArray groupArray = data.getJSONArray("groupId");
				for (int position = 0; position < groupArray.length(); position++) {

					JSONObject jsonObject = groupArray.getJSONObject(position);
					groups.add(Long.valueOf(jsonObject.getLong("id")));
				}
			}

			if (data.has("postal")) {

				JSONArray postalArray = data.getJSONArray("postal");
				for (int position = 0; position < postalArray.length(); position++) {

					AddressData postal = new AddressData();
					postal = AddressData.fromJson(postalArray
							.getJSONObject(position));
					postals.add(postal);
				}
			}
			if (data.has("name")) {

				name = new NameData();
				name = NameData.fromJson(data.getJSONObject("name"));
			}
			if (data.has("phone")) {

				JSONArray phoneArray = data.getJSONArray("phone");
				for (int position = 0; position < phoneArray.length(); position++) {

					PhoneData phone = new PhoneData();
					phone = PhoneData.fromJson(phoneArray
							.getJSONObject(position));
					phones.add(phone);
				}
			}
			if (data.has("email")) {

				JSONArray emailArray = data.getJSONArray("email");
				for (int position = 0; position < emailArray.length(); position++) {

					EmailData email = new EmailData();
					email = EmailData.fromJson(emailArray
							.getJSONObject(position));
					emails.add(email);
				}
			}

			if (data.has("im")) {

				Logger.log("has im");
				JSONArray imArray = data.getJSONArray("im");
				for (int position = 0; position < imArray.length(); position++) {

					ImData im = new ImData();
					im = ImData.fromJson(imArray.getJSONObject(position));
					ims.add(im);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An object with none of the recognised keys, or only empty arrays, such as {"foo":1},
		// gives null, which the download task skips.
		if (photo == null && groups.size() == 0 && postals.size() == 0
				&& name == null && phones.size() == 0 && ims.size() == 0
				&& emails.size() == 0) {

			return null;
		} else {

			// The id stays 0 here because the JSON carries none.
			return new RawContact(0, emails, ims, phones, postals, name,
					groups, photo);
		}
	}

	/**
	 * 将分组id列表组装成JSONArray
	 */
	private static JSONArray groupIdsToJson(ArrayList groupIds) {

		// Returns null rather than an empty array for a null or empty list; each id is wrapped as
		// {"id": n}, the shape fromJson reads back.
		JSONArray groupJson = new JSONArray();
		if (groupIds == null || groupIds.isEmpty()) {

			groupJson = null;
		} else {

			// 遍历添加id
			for (int position = 0; position < groupIds.size(); position++) {

				JSONObject subObject = new JSONObject();
				try {

					subObject.put("id", groupIds.get(position));
				} catch (JSONException e) {

					e.printStackTrace();
				}
				groupJson.put(subObject);
			}
		}
		return groupJson;
	}

	/**
	 * 将联系人phones列表转换为JSONArray
	 */
	private static JSONArray phonesToJson(ArrayList phones) {

		JSONArray phonesJson = new JSONArray();
		if (phones == null || phones.isEmpty()) {

			phonesJson = null;
		} else {

			// 依次转换为JSONObject封装
			for (int position = 0; position < phones.size(); position++) {

				// Every element must be a PhoneData, or the cast throws ClassCastException.
				PhoneData phone = (PhoneData) phones.get(position);
				phonesJson.put(phone.toJson());
			}
		}
		return phonesJson;
	}

	/**
	 * 将联系人ims列表转换为JSONArray
	 */
	private static JSONArray imsToJson(ArrayList ims) {

		JSONArray imsJson = new JSONArray();
		if (ims == null || ims.isEmpty()) {
			imsJson = null;
		} else {
			// 依次转换为JSONObject封装
			for (int position = 0; position < ims.size(); position++) {
				// As with phones, every element must be an ImData for the cast to succeed.
				ImData im = (ImData) ims.get(position);
				imsJson.put(im.toJson());
			}
		}
		return imsJson;
	}

	/**
	 * 将联系人postals数据列表转换为JSONArray
	 */
	private static JSONArray postalsToJson(ArrayList postals) {
		JSONArray postalsJson = new JSONArray();
		if (postals == null || postals.isEmpty()) {
			postalsJson = null;
		} else {
			// 依次转换为JSONObject封装
			for (int position = 0; position < postals.size(); position++) {
				// Every element must be an AddressData.
				AddressData postal = (AddressData) postals.get(position);
				postalsJson.put(postal.toJson());
			}
		}
		return postalsJson;

	}

	/**
	 * 将联系人emails列表转换为JSONArray
	 */
	private static JSONArray emailsToJson(ArrayList emails) {

		JSONArray emailsJson = new JSONArray();
		if (emails == null || emails.isEmpty()) {
			emailsJson = null;
		} else {

			// 依次转换为JSONObject封装
			for (int position = 0; position < emails.size(); position++) {

				// Every element must be an EmailData.
				EmailData email = (EmailData) emails.get(position);
				emailsJson.put(email.toJson());
			}
		}
		return emailsJson;
	}

	public final long getId() {
		return this.id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final NameData getName() {
		return this.name;
	}

	public final ArrayList getEmails() {
		return this.emails;
	}

	public final ArrayList getIms() {
		return this.ims;
	}

	public final ArrayList getPhones() {
		return this.phones;
	}

	public final ArrayList getAddresses() {
		return this.postals;
	}

	public final ArrayList getGroupIds() {
		return this.groupIds;
	}

	public final PhotoData getPhoto() {
		return this.photo;
	}

	/**
	 * Writes only the parts that are present, under the keys fromJson reads; the id and both flags
	 * are not written, and an exception stops at the keys already added.
	 */
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// The name and photo are included only when their own toJson returns non-null.
			if (this.name != null && this.name.toJson() != null) {
				json.put("name", this.name.toJson());
			}
			if (!this.phones.isEmpty()) {
				json.put("phone", phonesToJson(this.phones));
			}
			if (!this.emails.isEmpty()) {
				json.put("email", emailsToJson(this.emails));
			}
			if (!this.ims.isEmpty()) {
				json.put("im", imsToJson(this.ims));
			}
			if (!this.postals.isEmpty()) {
				json.put("postal", postalsToJson(this.postals));
			}
			// Group ids are written as an array of {"id": n} objects through groupIdsToJson.
			if (!this.groupIds.isEmpty()) {
				json.put("groupId", groupIdsToJson(this.groupIds));
			}
			if (this.photo != null && this.photo.toJson() != null) {
				json.put("photo", this.photo.toJson());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Both flags start false and change only through markUpdate and markNew; nothing resets
	 * them.
	 */
	public final boolean needsUpdate() {
		return merged;
	}

	/**
	 * Makes needsUpdate return true; the download task keeps a contact with this set.
	 */
	public final void markUpdate() {
		this.merged = true;
	}

	public final boolean isNew() {
		return handled;
	}

	/**
	 * Makes isNew return true; the download task keeps a contact with this set as well.
	 */
	public final void markNew() {
		this.handled = true;
	}

}
