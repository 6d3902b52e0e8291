package com.galnovik.message.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.belvodor.app.AppContext;
import com.belvodor.app.MessageHandler;
import com.galnovik.message.MessageApp;
import com.galnovik.message.MessageConfig;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.plugin.MessagePlugin;
import com.galnovik.message.plugin.MessageSendCallback;
import com.galnovik.message.plugin.PluginManager;
import com.belvodor.io.ResultCallback;
import com.galnovik.message.store.MessageProvider;
import com.galnovik.message.store.StoreManager;

/**
 * The message app's messages: the store of threads and messages, and this device's binding to
 * the push server (kept in the default preferences as baidu_userId, baidu_channelId and
 * baidu_bound). MessageApp hands it out as the media cache and the message manager.
 */
public final class PushManager extends MessageHandler {
	private static final String KEY_USER_ID = "baidu_userId";
	private static final String KEY_CHANNEL_ID = "baidu_channelId";
	private static final String KEY_BOUND = "baidu_bound";

	private final Context context;
	private final StoreManager storeManager;
	private PluginManager plugins;

	public PushManager(Context context) {
		this.context = context;
		this.storeManager = new StoreManager(context);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
	}

	/** Push messages go out and come in only while this device is bound to the server. */
	public static boolean isPushEnabled() {
		return isBound();
	}

	public static boolean isBound() {
		return prefs().getBoolean(KEY_BOUND, false);
	}

	public static void setBound(boolean bound) {
		prefs().edit().putBoolean(KEY_BOUND, bound).apply();
	}

	/** Keeps the push service's ids of this device and the account's token for the server. */
	public static void saveBinding(String userId, String channelId, String token) {
		prefs().edit().putString(KEY_USER_ID, userId).putString(KEY_CHANNEL_ID, channelId).apply();
		MessageApp.getSettings().setToken(token);
	}

	/** Forgets the binding; the device is no longer bound. */
	public static void clearBinding() {
		prefs().edit().remove(KEY_USER_ID).remove(KEY_CHANNEL_ID).putBoolean(KEY_BOUND, false).apply();
	}

	public final MessageProvider getStore() {
		return storeManager.getStore();
	}

	public final MessageProvider getMessageStore() {
		return getStore();
	}

	public final MessageProvider getThreadStore() {
		return getStore();
	}

	/** Stores the message in its thread (made when new) and tells the open screens. */
	public final Uri insertMessage(MessageItem item) {
		Uri uri = getStore().insertMessage(item);
		if (uri != null) {
			MessageConfig.notifyChanged();
		}
		return uri;
	}

	public final Uri insert(MessageItem item) {
		return insertMessage(item);
	}

	/** Moves the SMS to a folder: 2 sent, 5 failed, 8 delivered. */
	public final void updateStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put("type", Integer.valueOf(status));
		if (getStore().updateMessage(id, values)) {
			MessageConfig.notifyChanged();
		}
	}

	/** Moves the MMS to a folder (msg_box): 2 sent, 5 failed. */
	public final void updateSendStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put("msg_box", Integer.valueOf(status));
		if (getStore().updateMessage(id, values)) {
			MessageConfig.notifyChanged();
		}
	}

	/** A group message's status, by the id it was sent with: as a single message's. */
	public final void updateGroupStatus(long id, int status) {
		updateStatus(id, status);
	}

	/** Stores a downloaded MMS in its thread. */
	public final Uri saveMms(MmsItem mms) {
		return insertMessage(mms);
	}

	/** Stores the message; the callback gets 1 and the uri, or 0 when it was not stored. */
	public final void saveMessage(MessageItem item, ResultCallback callback) {
		Uri uri = insertMessage(item);
		if (callback != null) {
			callback.onResult(uri != null ? 1 : 0, null, uri);
		}
	}

	/** Sends the message through the plugin of its user id (1 the phone, 100 the push service). */
	public final void send(MessageItem item, MessageSendCallback callback) {
		if (plugins == null) {
			plugins = new PluginManager(context);
		}
		MessagePlugin plugin = plugins.getPlugin(item.getUserId());
		if (plugin != null) {
			plugin.dispatchMessage(item, callback);
		}
	}
}
