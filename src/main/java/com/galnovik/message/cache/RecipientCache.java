/*
 * Resolves recipient ids to display names and tracks which addresses can receive push messages.
 * getContact answers from cacheMap or queues the id for a background RecipientLookupThread, which
 * fills the map and has RefreshHandler notify the listener; getContactCached instead does the
 * lookup on the calling thread. Each lookup maps a canonical address id to its phone number, then
 * to the matching contact's id, name and lookup URI. Push-enabled flags per address are loaded
 * from a JSON file at construction and rewritten whenever they change. A contacts observer,
 * registered when the lookup thread starts, clears cacheMap on contact changes.
 */
package com.galnovik.message.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;

import com.belvodor.core.Logger;
import com.belvodor.core.StreamUtils;
import com.belvodor.core.StringUtils;
import com.belvodor.io.NetworkUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.message.conversation.ConversationProvider;
import com.galnovik.message.model.Recipient;
import com.galnovik.message.plugin.baidu.QueryAddressTask;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecipientCache {

	private static Uri CANONICAL_ADDRESSES_URI = Uri
			.parse("content://mms-sms/canonical-addresses");

	private static Uri CANONICAL_ADDRESS_URI = Uri
			.parse("content://mms-sms/canonical-address");

	private static final Uri CONTACT_DATA_URI = ContactsContract.Data.CONTENT_URI;

	/**
	 * Columns are read by position: 0 is the contact id, 1 the display name and 2 the lookup key.
	 */
	private static final String[] CONTACT_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };

	private final Context context;

	/**
	 * Maps a recipient id string to its resolved Recipient; writers synchronize on the map itself,
	 * and the address observer clears it.
	 */
	final HashMap cacheMap = new HashMap();
	/**
	 * Recipient id strings waiting for the lookup thread; it is also the monitor that thread waits
	 * on and getContact notifies.
	 */
	final LinkedList pendingQueue = new LinkedList();
	/**
	 * Created with the default constructor on the constructing thread, so its messages are handled
	 * on that thread's looper.
	 */
	final Handler refreshHandler = new RefreshHandler(this);
	ChangeListener listener;
	private final AddressObserver contentObserver;
	/**
	 * Started lazily, at most once, by startLookupThread.
	 */
	private RecipientLookupThread lookupThread;
	/**
	 * Address to Boolean push-enabled flag, mirrored in enabledFile as a JSON object.
	 */
	private Map enabledAddresses;
	private File cacheDir;
	private File enabledFile;

	public RecipientCache(Context context) {
		this.context = context;
		listener = null;
		contentObserver = new AddressObserver(this, refreshHandler);
		enabledAddresses = new HashMap();

		StorageDirs.init();
		// The file gMessage in the app_contacts data directory stores enabledAddresses.
		this.cacheDir = StorageDirs.getDataDir("app_" + "contacts");
		this.enabledFile = new File(this.cacheDir, "gMessage");
		// Loaded eagerly; a JSON parse failure leaves the map empty or partly filled.
		this.enabledAddresses = loadEnabledMap();
	}

	/**
	 * Runs two queries. The canonical address row whose _id equals the given value supplies the
	 * phone number. Then the first phone data row whose number PHONE_NUMBERS_EQUAL matches fills
	 * in the contact id, the name and a lookup URI string stored in label. Returns null when no
	 * canonical row exists, or a Recipient with only its address set when no contact matches.
	 */
	private static Recipient queryContactByAddress(Context context,
			String address) {
		Recipient recipient = null;
		Cursor cursor = context.getContentResolver().query(
				CanonicalAddressQuery.CANONICAL_ADDRESSES,
				CanonicalAddressQuery.ADDRESS_PROJECTION, "_id = ?",
				new String[] { address }, null);
		if (cursor != null) {
			String addressNumber = null;
			if (cursor.moveToFirst()) {
				addressNumber = cursor.getString(1);
			}
			// The first cursor is closed before the variable is reused for the contact query.
			cursor.close();
			if (addressNumber != null) {
				recipient = new Recipient();
				recipient.address = addressNumber;

				cursor = context
						.getContentResolver()
						.query(CONTACT_DATA_URI,
								CONTACT_PROJECTION,
								"PHONE_NUMBERS_EQUAL(data1,?) AND mimetype='vnd.android.cursor.item/phone_v2'",
								new String[] { addressNumber }, null);
				if (cursor != null) {
					// When several contacts share the number, only the first row is used.
					if (cursor.moveToFirst()) {
						long contactId = cursor.getLong(0);
						recipient.contactId = contactId;
						recipient.name = cursor.getString(1);
						recipient.label = ContactsContract.Contacts
								.getLookupUri(contactId, cursor.getString(2))
								.toString();
					}
					cursor.close();
				}
			}
		}
		return recipient;
	}

	/**
	 * Joins the lookups of all ids with commas, using the address when a contact has no name;
	 * label and contactId come from the last id that resolved. Example: ids 3 and 7 resolving to
	 * 555 (named Ann) and 777 (no contact) give address "555,777" and name "Ann,777".
	 */
	private Recipient resolveAddresses(String[] addresses) {
		Recipient rfinal = new Recipient();
		rfinal.address = "";
		rfinal.name = "";

		for (String addressNumber : addresses) {
			Recipient item = queryContactByAddress(context, addressNumber);
			Logger.debug("item:" + item);
			if (item != null) {
				rfinal.address += item.address;
				rfinal.address += ",";
				if (item.name != null) {
					rfinal.name += item.name;
					rfinal.name += ",";
				} else {
					rfinal.name += item.address;
					rfinal.name += ",";
				}
				rfinal.label = item.label;
				rfinal.contactId = item.contactId;
			}
		}

		// The trailing comma left by the loop is trimmed; if nothing resolved, both fields stay
		// empty strings rather than null.
		if (rfinal.address.endsWith(",")) {
			rfinal.address = rfinal.address.substring(0,
					rfinal.address.length() - 1);
		}
		if (rfinal.name.endsWith(",")) {
			rfinal.name = rfinal.name.substring(0, rfinal.name.length() - 1);
		}

		return rfinal;
	}

	/**
	 * Uses the conversation's whole recipient id string as a single canonical id; returns null
	 * when the provider has no ids for the conversation.
	 */
	public static Recipient getContactById(Context context,
			long conversationId) {
		String recipients = ConversationProvider.getRecipientIds(context,
				conversationId);
		if (recipients == null) {
			return null;
		}
		Recipient contact = queryContactByAddress(context, recipients);
		return contact;
	}

	/**
	 * Serializes the map as a JSON object and overwrites the file as UTF-8; any exception is
	 * printed and not rethrown.
	 */
	private static void saveEnabledMap(File outFile, Map enabledMap) {
		Logger.debug("save:%s", outFile);
		try {
			JSONObject json = new JSONObject(enabledMap);
			String key = json.toString();
			StreamUtils.writeText(outFile.getAbsolutePath(), key, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent callers start at most one lookup thread; the same step
	 * registers the contacts observer, descendant URIs included.
	 */
	private synchronized void startLookupThread() {
		if (lookupThread == null) {
			lookupThread = new RecipientLookupThread(this, (byte) 0);
			lookupThread.start();
			ContentResolver resolver = context.getContentResolver();
			Uri uri = ContactsContract.Contacts.CONTENT_URI;
			boolean flag = true;
			AddressObserver address_observer = contentObserver;
			resolver.registerContentObserver(uri, flag, address_observer);
		}
	}

	/**
	 * Reads the file as UTF-8 text and copies each JSON key with its boolean value; on a JSON
	 * error, the entries copied so far are kept.
	 */
	private Map loadEnabledMap() {
		HashMap map = new HashMap();
		String s = StreamUtils.readText(enabledFile, "utf-8");
		try {
			JSONObject json = new JSONObject(s);
			String key;
			for (Iterator iterator = json.keys(); iterator.hasNext(); map.put(
					key, Boolean.valueOf(json.getBoolean(key)))) {
				key = (String) iterator.next();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		return map;
	}

	/**
	 * Splits the id string on single spaces and resolves every part, so "3 7" becomes ids 3 and 7;
	 * null or empty input returns null.
	 */
	final Recipient lookupRecipients(String recipientIds) {
		Recipient rfinal = null;
		if (recipientIds != null && recipientIds.length() != 0) {
			Logger.debug("recipientId:" + recipientIds);
			String[] addresses = recipientIds.split(" ");
			if (addresses != null) {
				rfinal = resolveAddresses(addresses);
			}
		}

		return rfinal;
	}

	/**
	 * Never blocks: returns the cached Recipient or null. On a miss, the id is queued once, with
	 * duplicates skipped, and the lookup thread is woken; once it resolves, the listener is told,
	 * and a later call finds the entry.
	 */
	public final Recipient getContact(String address) {
		Recipient recipient;
		synchronized (cacheMap) {
			recipient = (Recipient) cacheMap.get(address);
			if (recipient != null) {
				return recipient;
			}
		}

		synchronized (pendingQueue) {
			if (!pendingQueue.contains(address)) {
				pendingQueue.add(address);
				pendingQueue.notifyAll();
			}
		}

		startLookupThread();

		return null;
	}

	public final void clearListener() {
		listener = null;
	}

	public final void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The callback fires only when the address has at least five characters, push is enabled and a
	 * network is connected; otherwise this just logs and returns. A known normalized address
	 * answers at once with code 1 and its stored flag, while an unknown one starts a
	 * QueryAddressTask on the thread pool only if queryIfUnknown is true.
	 */
	public final void checkPushEnabled(String address, ResultCallback callback,
			boolean queryIfUnknown) {
		Logger.debug("address:%s", address);
		if (address == null || address.length() < 5) {
			Logger.warn("address length is shortest");
			return;
		}

		if (!PushManager.isPushEnabled()) {
			Logger.warn("push message is disabled");
			return;
		}

		if (!NetworkUtils.isConnected(context)) {
			Logger.warn("no network");
			return;
		}

		String normalized = StringUtils.normalize(address);
		if (enabledAddresses.containsKey(normalized)) {
			boolean enabled = ((Boolean) enabledAddresses.get(normalized))
					.booleanValue();
			callback.onResult(1, null, enabled);
		} else if (queryIfUnknown) {
			// start a new task to query
			QueryAddressTask queryTask = new QueryAddressTask(callback);
			queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					normalized);
		}
	}

	/**
	 * Synchronous counterpart of getContact: on a miss it looks up on the calling thread and
	 * caches a non-null result, so a failed lookup is repeated on every call.
	 */
	public final Recipient getContactCached(String address) {
		Recipient cached = (Recipient) cacheMap.get(address);
		if (cached == null) {
			cached = lookupRecipients(address);
			if (cached == null) {
				return cached;
			}
			synchronized (cacheMap) {
				cacheMap.put(address, cached);
			}
		}
		return cached;
	}

	/**
	 * The file is rewritten only when an entry was actually removed.
	 */
	public final void clearPushEnabled(String address) {
		if (address == null || address.length() == 0) {
			return;
		}
		Logger.debug("clearAddressEnbledImessage address:%s", address);
		if (enabledAddresses.containsKey(address)) {
			enabledAddresses.remove(address);
			saveEnabledMap(enabledFile, enabledAddresses);
		}
	}

	/**
	 * Stores true and rewrites the file only when the flag was missing or false, so repeated calls
	 * cause no extra writes.
	 */
	public final void setPushEnabled(String address) {
		if (address == null || address.length() == 0) {
			return;
		}
		Logger.debug("address:%s enabled:%s", address, Boolean.valueOf(true));
		if (enabledAddresses.containsKey(address)) {
			boolean enabled = ((Boolean) enabledAddresses.get(address))
					.booleanValue();
			if (!enabled) {
				enabledAddresses.put(address, Boolean.valueOf(true));
				saveEnabledMap(enabledFile, enabledAddresses);
			}
		} else {
			enabledAddresses.put(address, Boolean.valueOf(true));
			saveEnabledMap(enabledFile, enabledAddresses);
		}
	}

	/** The contact manager's name for checkPushEnabled. */
	public final void lookupContact(String address, ResultCallback callback, boolean queryIfUnknown) {
		checkPushEnabled(address, callback, queryIfUnknown);
	}

	/** Marks the address as able to receive push messages. */
	public final void addContact(String address) {
		setPushEnabled(address);
	}

	/**
	 * Same as addContact: marks the address as push-enabled.
	 */
	public final void addRecipient(String address) {
		setPushEnabled(address);
	}

	/** Forgets that the address receives push messages. */
	public final void remove(String address) {
		clearPushEnabled(address);
	}

	/**
	 * Same as remove: drops the address's push-enabled entry.
	 */
	public final void invalidate(String address) {
		clearPushEnabled(address);
	}
}
