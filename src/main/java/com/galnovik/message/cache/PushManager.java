/*
 * Stores, updates and sends SMS, MMS and push messages through one StoreManager-backed provider.
 * It also keeps the push binding through static preference helpers that work without an instance.
 * A new message goes through sendNew: the date and thread are filled in, the row is inserted
 * (which notifies MessageConfig), its id and uri are copied back, and send hands it to the plugin
 * chosen by user id. A resend instead moves an already stored row back to the outbox and calls
 * send directly.
 */
package com.galnovik.message.cache;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.belvodor.app.AppContext;
import com.belvodor.app.MessageHandler;
import com.galnovik.message.MessageApp;
import com.galnovik.message.MessageConfig;
import com.galnovik.message.conversation.ThreadIdResolver;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.Recipient;
import com.galnovik.message.plugin.MessagePlugin;
import com.galnovik.message.plugin.MessageSendCallback;
import com.galnovik.message.plugin.PluginManager;
import com.belvodor.io.ResultCallback;
import com.galnovik.message.store.MessageProvider;
import com.galnovik.message.store.StoreManager;

import java.util.ArrayList;
import java.util.List;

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
	/**
	 * Created on the first send and reused afterwards; null until then.
	 */
	private PluginManager plugins;

	public PushManager(Context context) {
		this.context = context;
		this.storeManager = new StoreManager(context);
	}

	/**
	 * Uses the application context, so the static binding helpers work before or without any
	 * PushManager.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
	}

	/** Push messages go out and come in only while this device is bound to the server. */
	public static boolean isPushEnabled() {
		// Checks the flag only, not whether any ids or a token are saved.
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
		// The ids go to the default preferences and the token goes through
		// MessageSettings.setToken; the bound flag is left as it is, so callers set it through
		// setBound.
		prefs().edit().putString(KEY_USER_ID, userId).putString(KEY_CHANNEL_ID, channelId).apply();
		MessageApp.getSettings().setToken(token);
	}

	/** Forgets the binding; the device is no longer bound. */
	public static void clearBinding() {
		// Removes both ids and clears the flag in one apply; the token held by MessageSettings
		// stays.
		prefs().edit().remove(KEY_USER_ID).remove(KEY_CHANNEL_ID).putBoolean(KEY_BOUND, false).apply();
	}

	/**
	 * getMessageStore and getThreadStore return this same provider.
	 */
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
		// Listeners are told only when the store returns a uri, so a failed insert changes nothing
		// on screen.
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
		// The boolean from updateMessage decides whether listeners hear of the change.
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
		// The third argument is the uri, which is null when nothing was stored.
		Uri uri = insertMessage(item);
		if (callback != null) {
			callback.onResult(uri != null ? 1 : 0, null, uri);
		}
	}

	/**
	 * Sends a message again whose sending failed: it goes back to the outbox (4) and out through
	 * the plugin of its user, the phone's when a stored message names none.
	 */
	public final void resend(MessageItem item, MessageSendCallback callback) {
		// A user id of 0 is rewritten to 1 before sending, so send always looks up a real plugin
		// id.
		if (item.getUserId() == 0) {
			item.setUserId(1);
		}
		// MMS rows keep their folder in msg_box and SMS rows keep it in type, so the outbox value
		// 4 is written to whichever column fits.
		if (item.isMms()) {
			updateSendStatus(item.getId(), 4);
		} else {
			updateStatus(item.getId(), 4);
		}
		// Calls send directly: the row already has an id and a thread, so the insert in sendNew is
		// skipped.
		send(item, callback);
	}

	/** Sends a free message again as a plain one, through the phone: text as SMS, MMS as MMS. */
	public final void resendAsSms(MessageItem item, MessageSendCallback callback) {
		item.setUserId(1);
		// MMS-like items become type 1 and every other item becomes type 0.
		item.setType(item.isMmsOrIMessageMms() ? 1 : 0);
		resend(item, callback);
	}

	/**
	 * The thread view's resend: as resend. A message not stored yet (a new attachment) is stored
	 * in its recipient's thread first and sent through the push service when it is of a push type
	 * (4 text, 5 MMS), else through the phone; onSend gets null when it cannot be stored.
	 */
	public final void resendMessage(MessageItem item, MessageSendCallback callback) {
		// An id above 0 means the row already exists; 0 or less means it must be inserted first.
		if (item.getId() > 0) {
			resend(item, callback);
			return;
		}
		// Push items go to plugin 100, all other items to plugin 1.
		item.setUserId(item.isPush() ? 100 : 1);
		sendNew(item, callback);
	}

	/**
	 * Sends the text as one SMS to each recipient, each stored in the outbox (4) of the thread of
	 * all the recipients; the sent report moves it to sent (2) or failed (5).
	 */
	public final void sendMessage(List recipients, String body, MessageSendCallback callback) {
		// Joins every address with commas, e.g. A and B become "A,B", which ThreadIdResolver turns
		// into one thread holding both.
		StringBuilder addresses = new StringBuilder();
		for (Object recipient : recipients) {
			if (addresses.length() > 0) {
				addresses.append(',');
			}
			addresses.append(((Recipient) recipient).address);
		}
		// Resolved once for the whole group. If it comes back as -1, sendNew sees a thread id not
		// above 0 and resolves each recipient's own thread instead.
		long threadId = ThreadIdResolver.getOrCreateThreadId(context, addresses.toString());
		// Each recipient gets its own row and its own send, and the same callback is handed to
		// every one of them.
		for (Object recipient : recipients) {
			MessageItem item = new MessageItem();
			item.setUserId(1);
			item.setType(0);
			item.setProtocol(0);
			item.setFolder(4);
			item.setAddress(((Recipient) recipient).address);
			item.setBody(body);
			item.setThreadId(threadId);
			sendNew(item, callback);
		}
	}

	/** As sendMessage, to the comma-separated addresses. */
	public final void sendMessage(String addresses, String body, MessageSendCallback callback) {
		List recipients = new ArrayList();
		// A null or all-blank string gives an empty list, so no message is stored or sent.
		if (addresses != null) {
			for (String address : addresses.split(",")) {
				if (address.trim().length() > 0) {
					// The name is null; only the trimmed address is known.
					recipients.add(new Recipient(null, address.trim()));
				}
			}
		}
		sendMessage(recipients, body, callback);
	}

	/** Sends the text through the push service (user 100, type 4), stored in the outbox first. */
	public final void sendServiceMessage(String address, String body, MessageSendCallback callback) {
		MessageItem item = new MessageItem();
		item.setUserId(100);
		item.setType(4);
		item.setProtocol(4);
		item.setFolder(4);
		item.setAddress(address);
		item.setBody(body);
		sendNew(item, callback);
	}

	/** Stores a new message in its thread and sends it; onSend gets null when it is not stored. */
	private void sendNew(MessageItem item, MessageSendCallback callback) {
		// A date of 0 means unset and is replaced by the current time in milliseconds.
		if (item.getDate() == 0) {
			item.setDate(System.currentTimeMillis());
		}
		// A thread id not above 0 is resolved from this item's address alone.
		if (item.getThreadId() <= 0) {
			item.setThreadId(ThreadIdResolver.getOrCreateThreadId(context, item.getAddress()));
		}
		Uri uri = insertMessage(item);
		// When the insert fails, the callback gets onSend(null) and nothing is sent.
		if (uri == null) {
			if (callback != null) {
				callback.onSend(null);
			}
			return;
		}
		// The id and uri of the new row are copied onto the item, so the plugin and later status
		// updates can refer to that row.
		item.setId(ContentUris.parseId(uri));
		item.setUri(uri.toString());
		send(item, callback);
	}

	/** Sends the message through the plugin of its user id (1 the phone, 100 the push service). */
	public final void send(MessageItem item, MessageSendCallback callback) {
		if (plugins == null) {
			plugins = new PluginManager(context);
		}
		MessagePlugin plugin = plugins.getPlugin(item.getUserId());
		// With no plugin for the user id, the row stays in its folder and the callback is never
		// called.
		if (plugin != null) {
			plugin.dispatchMessage(item, callback);
		}
	}
}
