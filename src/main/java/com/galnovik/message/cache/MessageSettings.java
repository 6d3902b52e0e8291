/*
 * Builds the message server's request urls and keeps the device token in the default shared
 * preferences. The token is loaded once at construction and replaced by setToken. Each public
 * getter picks a method name, appends its own extra parameters, and relies on one private builder
 * for the user id, channel id, token and sign.
 */
package com.galnovik.message.cache;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.belvodor.io.ActivityUtils;

/**
 * The message server's addresses and this device's token for it. Every request goes to the push
 * server's MsgServerAction with a method, the device's binding and token, and a sign made the way
 * verify_account_db signs: digest("push" + digest("baidu" + method + token)).
 */
public final class MessageSettings {
	private static final String SERVER = "https://account.example/BaiduPush/MsgServerAction";
	private static final String APP_ID = "baidu";
	private static final String KEY_TOKEN = "message_token";

	private final Context context;
	/**
	 * In-memory copy of the token; each url uses the value current at the moment it is built.
	 */
	private String token;

	public MessageSettings(Context context) {
		this.context = context;
		// Read only here, so a token written to the preferences by other code, without setToken,
		// goes unseen by this instance.
		this.token = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TOKEN, "");
	}

	/** Kept for the next requests and across starts. */
	public final void setToken(String token) {
		this.token = token;
		// The field changes at once while apply writes in the background, so urls built right
		// after this call already carry the new token.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_TOKEN, token).apply();
	}

	public final String getToken() {
		return token;
	}

	/**
	 * Reads the ids that PushManager.saveBinding stores under the same keys, fresh on every call,
	 * so a new binding applies to the next url without making a new object.
	 */
	private String pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	/**
	 * The sign is computed from the app id, the method and the token only, hashed once and then
	 * hashed again with a prefix, so it changes with the method or token but not with the other
	 * parameters.
	 */
	private Uri.Builder request(String method, String userId) {
		return Uri.parse(SERVER).buildUpon()
				.appendQueryParameter("method", method)
				.appendQueryParameter("user_id", userId)
				.appendQueryParameter("channel_id", pref("baidu_channelId"))
				.appendQueryParameter("token", token)
				.appendQueryParameter("sign", ActivityUtils.digest("push" + ActivityUtils.digest(APP_ID + method + token)));
	}

	private Uri.Builder request(String method) {
		// getBindUrl is the only caller that passes a user id of its own; every other url uses the
		// saved one.
		return request(method, pref("baidu_userId"));
	}

	/** Binds this device, known to the push service as userId, to the signed-in account. */
	public final String getBindUrl(String userId) {
		return request("bind", userId).build().toString();
	}

	public final String getUnbindUrl() {
		return request("unbind").build().toString();
	}

	/** Where MMS attachments are uploaded before they are sent. */
	public final String getUploadUrl() {
		return request("upload").build().toString();
	}

	/** Sends a message to the address, a phone number or an e-mail. */
	public final String getSendUrl(String to) {
		// appendQueryParameter encodes the address, so characters such as '+' or ',' in it arrive
		// intact.
		return request("send").appendQueryParameter("to", to).build().toString();
	}

	/** The ids of the messages waiting for this device. */
	public final String getPullUrl() {
		return request("pull").build().toString();
	}

	/** The messages with these ids, separated by commas. */
	public final String getDetailUrl(String ids) {
		return request("detail").appendQueryParameter("ids", ids).build().toString();
	}
}
