/*
 * Keeps an SQLite copy of phone contacts in contact_table, in step with the raw contacts through
 * per-raw-contact versions stored in shared preferences. It also holds an in-memory list and two
 * number maps built from that table, all guarded by lock. syncContacts writes the table and calls
 * reloadContacts to patch memory, and loadAllContacts rebuilds memory from the table. The query
 * methods read that memory to add contact details to call-log rows and to search contacts, call
 * logs and ContactCache entries for a dialer term. Listeners kept weakly in observers are notified
 * by CallLogObserver and RefreshTask, and setAppContext must run before getInstance.
 */
package com.galnovik.dialer.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.belvodor.log.Logger;
import com.belvodor.os.SystemVersion;
import com.galnovik.dialer.calllog.CallLogColumns;
import com.galnovik.dialer.dialer.DialerColumns;
import com.galnovik.dialer.location.PhoneLocationManager;
import com.galnovik.dialer.location.PhoneLocationResolver;
import com.galnovik.dialer.settings.DialerSettings;
import com.galnovik.dialer.util.ContactUtils;
import com.galnovik.dialer.util.DialerPreferences;
import com.galnovik.dialer.yellowpage.ContactInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DialerDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Orders contacts by sortKey ignoring case; reloadContacts and loadAllContacts both use it, so
	 * the list ends in the same order either way.
	 */
	private static final Comparator sortComparator = new SortKeyComparator();

	/**
	 * Guards contacts, contactsByNumber and contactsByNormalized; syncContacts may rebuild them on
	 * a RefreshTask background thread while queries read them, so every read or rebuild of these
	 * collections takes this lock.
	 */
	private final Object lock = new Object();

	/**
	 * Holds one int per raw contact, keyed by the raw id as a decimal string: the version last
	 * copied into contact_table; a missing key reads as 0.
	 */
	private final SharedPreferences prefs;

	/**
	 * Bound to the main looper, so both content observers get onChange on the main thread.
	 */
	private final Handler handler;

	private final Context context;

	/**
	 * Set while syncContacts does its work; a call that finds it set returns false at once.
	 */
	private final AtomicBoolean syncing = new AtomicBoolean(false);

	private final ContentObserver contactObserver;

	private final ContentObserver callLogObserver;

	/**
	 * Every loaded contact row, re-sorted by sortKey after each load; queryContacts walks it in
	 * this order.
	 */
	private final ArrayList contacts = new ArrayList();

	/**
	 * Maps a full normalized number to its contact; when two rows share a number, the one added
	 * last wins.
	 */
	private final HashMap contactsByNumber = new HashMap();

	/**
	 * Maps each prefix-stripped form made by addContact to its contact; lookupContact consults it
	 * only after contactsByNumber misses.
	 */
	private final HashMap contactsByNormalized = new HashMap();

	/**
	 * Result of checkCallLogQuery, fixed at construction; when false, the query methods remove
	 * repeated numbers themselves.
	 */
	private final boolean canOptimize;

	private Cursor lastCursor;

	private static DialerDatabaseHelper sInstance = null;

	/**
	 * Must be set through setAppContext before the first getInstance, because the constructor
	 * calls getMainLooper and getContentResolver on it.
	 */
	private static Context sAppContext = null;

	/**
	 * Creates the single instance on first use, backed by dialer.db; synchronized so that
	 * concurrent first calls build only one.
	 */
	public synchronized static DialerDatabaseHelper getInstance() {
		if (sInstance == null) {
			sInstance = new DialerDatabaseHelper(sAppContext, "dialer.db");
		}
		return sInstance;
	}

	public synchronized static void setAppContext(final Context context) {
		sAppContext = context;
	}

	private DialerDatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
		this.lastCursor = null;

		this.context = context;
		this.handler = new Handler(context.getMainLooper());

		// The probe runs before any query, since every query method passes canOptimize to its
		// selection builder.
		canOptimize = checkCallLogQuery();
		contactObserver = new ContactsObserver(this, handler);
		callLogObserver = new CallLogObserver(this, handler);

		prefs = this.context.getSharedPreferences(
				"contact_version_preference", Context.MODE_PRIVATE);

		// The true argument also watches descendant URIs, so a change to any row under these URIs
		// reaches the observers.
		context.getContentResolver().registerContentObserver(
				PhoneDataQueries.phoneDataUri, true, contactObserver);
		context.getContentResolver().registerContentObserver(CallLog.CONTENT_URI,
				true, callLogObserver);
	}

	/**
	 * Builds a list for one call type in the DialerColumns layout, joined with contact details
	 * from memory, or returns null when the provider gives no cursor. Rows arrive in
	 * DEFAULT_SORT_ORDER, newest first, so with canOptimize false the first row seen for a
	 * normalized number is its latest call and later rows for that number are dropped.
	 */
	public final Cursor queryCallLog(int type) {

		Logger.debug("=========  query log ");
		Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				CallTypeQueries.getProjection(),
				CallTypeQueries.buildTypeSelection(canOptimize, type),
				CallTypeQueries.buildTypeArgs(type), CallLog.Calls.DEFAULT_SORT_ORDER);
		if (c == null) {
			return null;
		}

		final Set duplicatedIds = new HashSet();
		final HighlightCursor matrix = new HighlightCursor(
				DialerColumns.projectionColumns, c.getCount());

		while (c.moveToNext()) {
			final String number = c.getString(1);
			final String normalized = DialerPreferences.normalizeNumber(number);
			if (!canOptimize && duplicatedIds.contains(normalized))
				continue;

			final Object[] columnValues = matrix.obtainRow();
			columnValues[2] = c.getLong(0);
			columnValues[13] = 0;
			columnValues[6] = number;
			columnValues[9] = c.getInt(2);
			columnValues[8] = c.getLong(3);
			columnValues[10] = PhoneLocationResolver
					.lookup(context, number);

			if (DialerSettings.dualSim) {
				// Stores column 4 less one; slot 3 stays null unless DialerSettings.dualSim is
				// set.
				columnValues[3] = c.getInt(4) - 1;
			}

			// Taken per row because a sync may be rebuilding the maps on another thread; special
			// numbers skip the lookup and carry no contact details.
			synchronized (lock) {
				if (!DialerPreferences.isSpecialNumber(number)) {
					final CallInfo contactInfo = lookupContact(normalized);
					if (contactInfo != null) {
						columnValues[1] = contactInfo.contactId;
						columnValues[4] = contactInfo.photoId;
						columnValues[5] = contactInfo.name;
						columnValues[7] = contactInfo.lookupKey;
					}
				}
			}

			matrix.appendRow(columnValues);

			// Recorded only after the row is appended, so the check above lets through just the
			// first, newest occurrence.
			if (!canOptimize)
				duplicatedIds.add(normalized);

		}
		// The source cursor is closed here; the returned matrix stays open for the caller to
		// close.
		c.close();
		lastCursor = matrix;

		return matrix;
	}

	/**
	 * Same flow as queryCallLog with the CallLogQueries selection, but rows take the
	 * CallLogColumns layout that SystemVersion.usesSubscriptionId selects, and normalization,
	 * special-number checks and locations come from ContactUtils and PhoneLocationManager.
	 */
	public final Cursor queryRecentCalls() {

		final Cursor callLogCursor = context.getContentResolver().query(
				CallLogQueries.callLogUri, CallLogQueries.getProjection(),
				CallLogQueries.buildDedupSelection(canOptimize),
				CallLogQueries.getEmptyProjection(), CallLog.Calls.DEFAULT_SORT_ORDER);

		if (callLogCursor == null) {
			return null;
		}

		final Set duplicatedIds = new HashSet();

		final HighlightCursor recentCalls;
		if (SystemVersion.usesSubscriptionId()) {
			recentCalls = new HighlightCursor(
					CallLogColumns.PROJECTION_SUBSCRIPTION,
					callLogCursor.getCount());
		} else {
			recentCalls = new HighlightCursor(CallLogColumns.PROJECTION_SIM,
					callLogCursor.getCount());
		}

		while (callLogCursor.moveToNext()) {
			final String number = callLogCursor.getString(1);
			final String normalized = ContactUtils.normalizeNumber(number);
			if (!canOptimize && duplicatedIds.contains(normalized))
				continue;

			final Object[] columnValues = recentCalls.obtainRow();
			columnValues[0] = callLogCursor.getInt(0);
			columnValues[5] = number;
			columnValues[7] = callLogCursor.getInt(2);
			columnValues[6] = callLogCursor.getLong(3);
			columnValues[8] = callLogCursor.getInt(4);
			columnValues[9] = PhoneLocationManager
					.getInstance().getLocation(number);
			if (DialerSettings.dualSim) {
				// With subscription ids, column 5 is stored as is; otherwise it is stored less
				// one. Slot 10 stays null when dualSim is off.
				if (SystemVersion.usesSubscriptionId()) {
					columnValues[10] = callLogCursor.getInt(5);
				} else {
					columnValues[10] = callLogCursor.getInt(5) - 1;
				}
			}

			// Same per-row lock as queryCallLog, for the same reason.
			synchronized (lock) {
				if (!ContactUtils.isSpecialNumber(number)) {
					final CallInfo contact = lookupContact(normalized);
					if (contact != null) {
						columnValues[1] = contact.contactId;
						columnValues[2] = contact.photoId;
						columnValues[3] = contact.name;
						columnValues[4] = contact.lookupKey;
					}
				}
			}

			recentCalls.appendRow(columnValues);

			if (!canOptimize)
				duplicatedIds.add(normalized);
		}
		callLogCursor.close();

		return recentCalls;
	}

	/**
	 * Dialer search, returning null for an empty term. Under lock, it matches the term against
	 * each contact's tokenized searchKey and its normalized number, then appends call-log and
	 * ContactCache matches. Final order: contacts hit by searchKey in sortKey order, contacts hit
	 * only by number sorted by KeywordComparator, then call logs, then ContactCache entries
	 * grouped the same way.
	 */
	public final Cursor queryContacts(String term) {
		if (TextUtils.isEmpty(term))
			return null;

		synchronized (lock) {
			HighlightCursor matrix = new HighlightCursor(
					DialerColumns.projectionColumns, contacts.size() * 5);

			final ArrayList numbers = new ArrayList();
			final ArrayList names = new ArrayList();

			Logger.debug("start match contacts");

			for (Object contactInfo : contacts) {
				CallInfo contact = (CallInfo) contactInfo;
				ArrayList indices = PinyinMatcher.match(contact.searchKey, term);

				// Despite its name, numberMatched marks a searchKey hit, meaning a non-empty index
				// list; such rows carry the indices in slot 11, while number-only hits carry the
				// term in slot 12.
				boolean numberMatched = (indices != null && !indices.isEmpty());
				boolean labelMatched = PinyinMatcher.contains(contact.normalizedNumber, term);
				if (!numberMatched && !labelMatched)
					continue;

				final Object[] columnValues = matrix.obtainRow();
				columnValues[0] = 0;
				columnValues[13] = 0;
				columnValues[1] = contact.contactId;
				columnValues[4] = contact.photoId;
				columnValues[5] = contact.name;
				columnValues[6] = contact.normalizedNumber;
				columnValues[7] = contact.lookupKey;

				// A contact that matches both ways goes into numbers, with only slot 11 set.
				if (numberMatched) {
					columnValues[11] = indices;
					numbers.add(columnValues);
				} else {
					columnValues[12] = term;
					names.add(columnValues);
				}

			}

			Logger.debug("end match contact");

			// numbers keeps the contacts' sortKey order; only names is re-sorted against the term.
			Collections.sort(names, new KeywordComparator(term));
			matrix.appendRows(numbers);
			matrix.appendRows(names);

			// Both helpers rely on the lock held here; matchCallLogs reads the contact maps
			// without taking it.
			matchCallLogs(matrix, term);
			matchYellowPages(matrix, term);

			Logger.debug("cursor size:" + matrix.getCount());
			return matrix;
		}
	}

	/**
	 * Runs syncContacts(false) through an AsyncTask; listeners get onLoaded only if the sync
	 * reports a change.
	 */
	public final void startRefresh() {
		new RefreshTask(this).execute();
	}

	/**
	 * The listener is held weakly, so registering it does not keep it alive; registering the same
	 * instance again, compared by identity, does nothing.
	 */
	public final void addObserver(LoadListener listener) {
		synchronized (observers) {
			Iterator iterator = observers.iterator();
			while (iterator.hasNext()) {
				if (((WeakReference) iterator.next()).get() == listener) {
					return;
				}
			}

			observers.add(new WeakReference(listener));
			return;
		}
	}

	/**
	 * Removes the given listener and also drops entries whose listener has already been collected.
	 */
	public final void removeObserver(LoadListener listener) {
		synchronized (observers) {
			Iterator iterator = observers.iterator();
			while (iterator.hasNext()) {
				LoadListener _listener = (LoadListener) ((WeakReference) iterator
						.next()).get();
				if ((_listener == null) || (_listener == listener)) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Brings contact_table in line with the raw contacts, using the versions
	 * stored in the preferences to find changed, new and removed entries.
	 */
	public final boolean syncContacts(boolean forceReload) {

		// A concurrent caller that gets past this check before the flag is set waits on lock
		// below.
		if (syncing.get()) {
			return false;
		}

		// Opening the writable database runs onCreate first when the file is new.
		final SQLiteDatabase db = getWritableDatabase();
		synchronized (lock) {
			// Column 0 is read as the raw id, column 2 as the contact id and column 3 as the
			// version.
			final Cursor c = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI,
					RawContactColumns.rawContactProjection, null, null, null);
			if (c == null) {
				return false;
			}

			boolean changed = false;
			db.beginTransaction();
			try {
				final SharedPreferences.Editor editor = prefs.edit();
				// Each raw id seen in the loop is removed from this map, so the keys left
				// afterwards name raw contacts the provider no longer returns.
				final Map<String, ?> preferences = prefs.getAll();

				// refreshRawContactIds lists rows to delete from the table and drop from memory,
				// rawContactIds lists version keys to erase, and insertRawContactVersions holds
				// raw ids to insert with their new versions.
				final ArrayList refreshRawContactIds = new ArrayList();
				final ArrayList rawContactIds = new ArrayList();
				final SparseIntArray insertRawContactVersions = new SparseIntArray();

				this.syncing.set(true);

				while (c.moveToNext()) {
					final int rawId = c.getInt(0);
					final int contactId = c.getInt(2);
					final int newVersion = c.getInt(3);
					final int oldVersion = prefs.getInt(String.valueOf(rawId),
							0);

					// Only raw contacts whose version rose are touched. With contact id above
					// zero, rows are deleted and the stored version erased only when that version
					// is at least 2. Otherwise the raw contact is queued for insert, after its old
					// rows are deleted when the stored version is at least 2. Example: stored 0,
					// new 3, contact id 0 gives an insert only, and 3 is then stored.
					if (newVersion > oldVersion) {
						if (contactId > 0) {
							if (oldVersion >= 2) {
								refreshRawContactIds.add(Integer.valueOf(rawId));
								rawContactIds.add(Integer.valueOf(rawId));
							}
						} else {
							if (oldVersion >= 2) {
								refreshRawContactIds.add(Integer.valueOf(rawId));
							}
							insertRawContactVersions.put(rawId, newVersion);
						}
					}

					preferences.remove(String.valueOf(rawId));
				}

				// Remaining keys belong to raw contacts that no longer exist.
				for (Iterator iterator = preferences.keySet().iterator(); iterator
						.hasNext();) {
					// Keys are parsed as ints, so the preference file must hold raw-id keys only.
					// Each leftover id is both deleted from the table and has its version erased.
					final int rawId = Integer.parseInt((String) iterator.next());
					rawContactIds.add(rawId);
					refreshRawContactIds.add(rawId);
				}

				// Deletes run before inserts, so a raw contact queued for both ends with only its
				// freshly inserted rows.
				if (!refreshRawContactIds.isEmpty()) {
					deleteContacts(db, refreshRawContactIds);
				}
				if (!rawContactIds.isEmpty()) {
					removeRawContactVersions(editor, rawContactIds);
				}

				if (insertRawContactVersions.size() > 0) {
					// The column order here matches the nine bindings in insertContacts.
					final SQLiteStatement s = db
							.compileStatement("INSERT INTO contact_table (contact_id, raw_contact_id, photo_id, name, number, normalized_number, lookup_key, sort_key, search_key) "
									+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
					insertContacts(s, insertRawContactVersions);
					putRawContactVersions(editor, insertRawContactVersions);

				}
				// Preferences are committed only when a key was erased or written.
				if (!rawContactIds.isEmpty()
						|| insertRawContactVersions.size() > 0) {
					editor.commit();
				}
				
				// Memory is patched after the table changes. With forceReload the whole table is
				// reloaded but changed stays false, so only an unforced sync that found changes
				// returns true.
				if (forceReload || !refreshRawContactIds.isEmpty()
						|| insertRawContactVersions.size() > 0) {
					changed = !forceReload;
					reloadContacts(forceReload, refreshRawContactIds, insertRawContactVersions);
				}

				// An exception above skips this call, so endTransaction in the finally block rolls
				// back the table writes.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("DialerDatabaseHelper", e.toString());
			} finally {
				// Cleared in finally so that a failed sync does not block later ones.
				syncing.set(false);
				c.close();
				db.endTransaction();

			}

			return changed;
		}
	}

	/**
	 * Puts each raw id and version pair into the editor as a string key and an int value; nothing
	 * persists until the caller commits.
	 */
	private static void putRawContactVersions(final SharedPreferences.Editor editor,
			final SparseIntArray rawContactVersions) {
		SparseIntArray versions = rawContactVersions;
		for (int i = 0; i < versions.size(); i++) {
			int key = versions.keyAt(i);
			int value = versions.valueAt(i);
			editor.putInt(String.valueOf(key), value);
		}
	}

	/**
	 * Erases the version key of each listed raw id; the caller commits.
	 */
	private static void removeRawContactVersions(
			final SharedPreferences.Editor editor,
			final ArrayList rawContactIds) {
		Iterator iterator = rawContactIds.iterator();
		while (iterator.hasNext()) {
			int rawId = ((Integer) iterator.next()).intValue();
			editor.remove(String.valueOf(rawId));
		}
	}

	/**
	 * Builds a selection such as raw_contact_id IN (3,8) for ids 3 and 8, where deleteCharAt drops
	 * the trailing comma. Without the empty check, deleteCharAt would remove the opening bracket
	 * and yield invalid SQL.
	 */
	private static void deleteContacts(final SQLiteDatabase db,
			final ArrayList rawContactIds) {

		if (rawContactIds.isEmpty())
			return;

		final StringBuilder sb = new StringBuilder();
		sb.append("raw_contact_id").append(" IN (");
		for (Object rawContactId : rawContactIds) {
			sb.append(rawContactId).append(',');
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(')');

		db.delete("contact_table", sb.toString(), null);
	}

	/**
	 * With fullReload, clears memory and reads the whole table. Otherwise it removes entries whose
	 * raw id is in rawContactIds from the list and both maps, then reads back only rows for the
	 * keys of newRawContactIds. Example: [5] and keys {7} drop raw contact 5 and run SELECT * FROM
	 * contact_table WHERE raw_contact_id IN (7). With no keys, nothing is read.
	 */
	private void reloadContacts(boolean fullReload, ArrayList rawContactIds, SparseIntArray newRawContactIds) {
		synchronized (lock) {
			String rawIdSelection = null;
			if (fullReload) {
				contacts.clear();
				contactsByNumber.clear();
				contactsByNormalized.clear();
			} else {
				for (Object rawContactId : rawContactIds) {
					int rawId = ((Integer) rawContactId).intValue();

					Iterator i = contacts.iterator();
					while (i.hasNext()) {
						CallInfo contact = (CallInfo) i.next();
						if (contact.rawContactId == rawId) {
							i.remove();
						}
					}

					i = contactsByNumber.entrySet().iterator();
					while (i.hasNext()) {
						Map.Entry numberEntry = (Map.Entry) i.next();
						if (((CallInfo) numberEntry.getValue()).rawContactId == rawId) {
							i.remove();
						}
					}

					i = contactsByNormalized.entrySet().iterator();
					while (i.hasNext()) {
						Map.Entry normalizedEntry = (Map.Entry) i.next();
						if (((CallInfo) normalizedEntry.getValue()).rawContactId == rawId) {
							i.remove();
						}
					}
				}

				StringBuilder sb = new StringBuilder();

				int size = newRawContactIds.size();
				if (size > 0) {
					sb.append(" WHERE ");
					sb.append("raw_contact_id");
					sb.append(" IN (");
					for (int j = 0; j < size; j++) {
						int rawId = newRawContactIds.keyAt(j);
						sb.append(rawId);
						sb.append(',');
					}
					sb.deleteCharAt(sb.length() - 1);
					sb.append(')');

					rawIdSelection = sb.toString();
				}

			}

			if (fullReload || (rawIdSelection != null)) {

				SQLiteDatabase db = getReadableDatabase();
				Cursor c = db.rawQuery("SELECT * FROM contact_table" + (rawIdSelection != null ? rawIdSelection : ""), null);
				while (c.moveToNext()) {
					CallInfo callInfo = new CallInfo();
					// Indexes follow onCreate's schema; column 0, _id, is not read, and stored
					// column 6 is skipped in favour of normalizing number again.
					callInfo.contactId = c.getInt(1);
					callInfo.rawContactId = c.getInt(2);
					callInfo.photoId = c.getInt(3);
					callInfo.name = c.getString(4);
					callInfo.number = c.getString(5);
					callInfo.normalizedNumber = DialerPreferences.normalizeNumber(callInfo.number);
					callInfo.lookupKey = c.getString(7);
					callInfo.sortKey = c.getString(8);
					// A blob that cannot be read leaves searchKey null.
					callInfo.searchKey = deserializeList(c.getBlob(9));
					addContact(callInfo);

				}
				// The whole list is re-sorted, including entries kept from before a partial
				// reload.
				Collections.sort(contacts, sortComparator);
				c.close();

			}

		}
	}

	/**
	 * Rebuilds memory from contact_table without touching the provider or preferences; the empty
	 * StringBuilder leaves the query unfiltered.
	 */
	public final void loadAllContacts() {
		synchronized (lock) {
			StringBuilder sb = new StringBuilder();
			contacts.clear();
			contactsByNumber.clear();
			contactsByNormalized.clear();

			Cursor c = getReadableDatabase().rawQuery("SELECT * FROM contact_table" + sb.toString(), null);
			while (c.moveToNext()) {
				CallInfo callInfo = new CallInfo();
				callInfo.contactId = c.getInt(1);
				callInfo.rawContactId = c.getInt(2);
				callInfo.photoId = c.getInt(3);
				callInfo.name = c.getString(4);
				callInfo.number = c.getString(5);
				// This path normalizes with ContactUtils, while reloadContacts uses
				// DialerPreferences.
				callInfo.normalizedNumber = ContactUtils.normalizeNumber(callInfo.number);
				callInfo.lookupKey = c.getString(7);
				callInfo.sortKey = c.getString(8);
				callInfo.searchKey = deserializeList(c.getBlob(9));
				addContact(callInfo);
			}
			Collections.sort(contacts, sortComparator);
			c.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dropping first means creation always starts from an empty contact_table; the column
		// positions 0 to 9 declared next are the indexes the load methods read.
		db.execSQL("DROP TABLE IF EXISTS contact_table");
		db.execSQL("CREATE TABLE contact_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_id INTEGER,raw_contact_id INTEGER,photo_id INTEGER, name TEXT,number TEXT,normalized_number TEXT,lookup_key TEXT,sort_key TEXT,search_key BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
	}

	/**
	 * Stores PinyinMatcher.tokenize(name) as a Java-serialized ArrayList for the search_key blob;
	 * any failure returns null.
	 */
	private static byte[] serializeList(String name) {
		try {
			ArrayList tokens = PinyinMatcher.tokenize(name);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(output);
			out.writeObject(tokens);
			return output.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reverses serializeList; null bytes or any read or cast failure give null.
	 */
	private static ArrayList deserializeList(byte[] bytes) {
		ArrayList tokens = null;
		try {
			if (bytes != null) {
				ByteArrayInputStream output = new ByteArrayInputStream(bytes);
				ObjectInputStream in = new ObjectInputStream(output);
				tokens = (ArrayList) in.readObject();
			}
		} catch (Exception e) {
		}
		return tokens;
	}

	/**
	 * Queries phone data for the raw ids that are keys of rawContactIds and inserts one
	 * contact_table row per returned row. Returns quietly when there are no ids or the provider
	 * gives no cursor.
	 */
	private void insertContacts(SQLiteStatement s, SparseIntArray rawContactIds) {
		if (rawContactIds.size() == 0)
			return;

		String selection = PhoneDataQueries.buildRawContactIdSelection(rawContactIds);
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(PhoneDataQueries.phoneDataUri,
				PhoneDataQueries.phoneProjection, selection, null, null);
		if (c == null)
			return;
		try {
			while (c.moveToNext()) {
				s.bindLong(1, c.getInt(0));
				s.bindLong(2, c.getInt(1));
				s.bindLong(3, c.getInt(2));

				String name = c.getString(3);
				// A null name or number is bound as an empty string, but the name as read, null or
				// not, still goes to serializeList.
				s.bindString(4, name != null ? name : "");

				String number = c.getString(4);
				s.bindString(5, number != null ? number : "");

				s.bindString(6, ContactUtils.normalizeNumber(number));
				s.bindString(7, c.getString(5));
				s.bindString(8, c.getString(6));
				s.bindBlob(9, serializeList(name));
				s.executeInsert();
				// Clears the bindings so no value from this row carries over to the next insert.
				s.clearBindings();
			}
		} catch (Exception exception) {
			// Rethrows so syncContacts skips setTransactionSuccessful and the inserts roll back;
			// finally still closes the cursor.
			throw exception;
		} finally {
			c.close();
		}
	}

	/**
	 * Tries the full number in contactsByNumber first, then the prefix-stripped keys in
	 * contactsByNormalized; the caller must hold lock.
	 */
	private CallInfo lookupContact(String number) {

		CallInfo contact = findContact(number, contactsByNumber);

		if (contact == null) {
			contact = findContact(number, contactsByNormalized);
		}

		return contact;
	}

	/**
	 * Looks the number up as given, then again with each known dialing
	 * prefix stripped.
	 */
	private static CallInfo findContact(String number, HashMap mappedContacts) {

		// Stripping is cumulative. For a number made of prefixes A, B and C before rest R, the
		// keys tried are ABCR, BCR, CR and R, with A from getChinaPrefix, B from
		// findOperatorPrefix and C from findAreaCodePrefix. A prefix that is not found just skips
		// its step.
		CallInfo contact = (CallInfo) mappedContacts.get(number);

		if (contact == null) {
			PhoneLocationManager.getInstance();
			String chdPrefix = PhoneLocationManager.getChinaPrefix(number);
			if (chdPrefix != null) {
				number = number.substring(chdPrefix.length());
				// An empty remainder means the number was only a prefix, so null is returned
				// without a lookup.
				if (TextUtils.isEmpty(number))
					return null;

				contact = (CallInfo) mappedContacts.get(number);
				if (contact != null)
					return contact;

			}

			chdPrefix = PhoneLocationManager.getInstance().findOperatorPrefix(
					number);
			if (chdPrefix != null) {
				number = number.substring(chdPrefix.length());
				if (TextUtils.isEmpty(number))
					return null;

				contact = (CallInfo) mappedContacts.get(number);
				if (contact != null)
					return contact;

			}

			chdPrefix = PhoneLocationManager.getInstance().findAreaCodePrefix(
					number);
			if (chdPrefix != null) {
				number = number.substring(chdPrefix.length());
				if (TextUtils.isEmpty(number))
					return null;

				contact = (CallInfo) mappedContacts.get(number);
				if (contact != null) {
					return contact;
				}
			}

		}

		return contact;
	}

	/**
	 * Puts the full normalized number into contactsByNumber and each cumulative stripped form, in
	 * the same order findContact tries them, into contactsByNormalized. A call number with or
	 * without those prefixes can then reach the contact, and a later contact with the same key
	 * replaces the earlier one.
	 */
	private void addContact(CallInfo contact) {

		String number = contact.normalizedNumber;
		contacts.add(contact);
		contactsByNumber.put(number, contact);

		PhoneLocationManager.getInstance();
		String chdPrefix = PhoneLocationManager.getChinaPrefix(number);
		if (chdPrefix != null) {
			number = number.substring(chdPrefix.length());
			// Stops indexing when stripping leaves nothing; the contact still sits in the list and
			// in contactsByNumber.
			if (TextUtils.isEmpty(number))
				return;
			contactsByNormalized.put(number, contact);

		}

		chdPrefix = PhoneLocationManager.getInstance()
				.findOperatorPrefix(number);
		if (chdPrefix != null) {
			number = number.substring(chdPrefix.length());
			if (TextUtils.isEmpty(number))
				return;
			contactsByNormalized.put(number, contact);

		}

		chdPrefix = PhoneLocationManager.getInstance().findAreaCodePrefix(
				number);
		if (chdPrefix != null) {
			number = number.substring(chdPrefix.length());
			contactsByNormalized.put(number, contact);
		}
	}

	/**
	 * Appends call-log rows selected by the term, sorted by KeywordComparator. With canOptimize
	 * false, it skips numbers findContact finds in contactsByNumber and numbers already taken.
	 * Contact id, photo id and lookup key come from memory; name and location come only from
	 * ContactCache. It runs under the caller's lock.
	 */
	private void matchCallLogs(HighlightCursor matrix, String term) {
		Cursor c = context.getContentResolver().query(
				CallLogQueries.callLogUri, CallLogQueries.getProjection(),
				CallLogQueries.buildNumberFilter(canOptimize),
				CallLogQueries.buildLikeArgs(term), CallLog.Calls.DEFAULT_SORT_ORDER);
		if (c == null)
			return;

		Logger.debug("start match calllogs");
		final Set duplicatedIds = new HashSet();
		final ArrayList ret = new ArrayList(c.getCount());
		while (c.moveToNext()) {
			final String number = c.getString(1);
			final String normalized = ContactUtils.normalizeNumber(number);

			if (!canOptimize) {
				if (findContact(normalized, contactsByNumber) != null
						|| duplicatedIds.contains(normalized))
					continue;
				duplicatedIds.add(normalized);
			}

			final Object[] columnValues = matrix.obtainRow();
			columnValues[0] = 0;
			// Slot 1 defaults to 0 and is replaced by the contact id when the number is found.
			columnValues[1] = 0;
			columnValues[13] = 0;
			columnValues[2] = c.getLong(0);
			columnValues[6] = normalized;
			columnValues[9] = c.getInt(2);
			columnValues[8] = c.getLong(3);
			columnValues[12] = term;
			if (DialerSettings.dualSim) {
				if (SystemVersion.usesSubscriptionId()) {
					columnValues[3] = c.getInt(5);
				} else {
					columnValues[3] = c.getInt(5) - 1;
				}
			}

			CallInfo contact = lookupContact(normalized);
			if (contact != null) {
				columnValues[1] = contact.contactId;
				columnValues[4] = contact.photoId;
				columnValues[7] = contact.lookupKey;
			}

			// Slot 5 stays null when ContactCache has no entry for the number, even if a contact
			// was found.
			ContactCache.getInstance();
			ContactInfo contactInfo = ContactCache.findByNumber(number);
			if (contactInfo != null) {
				columnValues[5] = contactInfo.getName();
				columnValues[15] = contactInfo.getLocation();
			}

			ret.add(columnValues);

		}
		Logger.debug("end match calllog");
		c.close();

		Collections.sort(ret, new KeywordComparator(term));
		matrix.appendRows(ret);
	}

	/**
	 * Matches ContactCache entries the way queryContacts matches contacts: searchKey hits first,
	 * in cache order, then number-only hits sorted by KeywordComparator. It falls back to loadAll
	 * when the page cache is empty, and slot 13 carries the entry id.
	 */
	private static void matchYellowPages(HighlightCursor c, String term) {
		final ArrayList numbers = new ArrayList();
		final ArrayList names = new ArrayList();

		ContactCache.getInstance();
		ArrayList list = ContactCache.getPageCache();
		if (list.size() == 0){
			ContactCache.getInstance();
			list = ContactCache.loadAll();
		}

		Logger.debug("yellowpage list:"+list.size());
		Logger.debug("start match yellowpage");
		
		 for (int i = 0; i < list.size(); i++) {
			ContactInfo info = (ContactInfo) list.get(i);

			ArrayList indices = PinyinMatcher.match(info.getSearchKey(), term);

			boolean numberMatched = (indices != null && !indices.isEmpty());
			boolean labelMatched = PinyinMatcher.contains(info.getNumber(), term);
			if (!numberMatched && !labelMatched)
				continue;

			final Object[] columnValues = c.obtainRow();
			columnValues[0] = 0;
			columnValues[1] = 0;
			columnValues[2] = 0;
			columnValues[13] = info.getId();
			// The sub-name is appended straight after the name, with no separator.
			columnValues[5] = TextUtils.isEmpty(info.getSubName()) ? info.getName()
					: info.getName() + info.getSubName();
			columnValues[6] = info.getNumber();
			columnValues[14] = info.getLogo();
			columnValues[15] = info.getLocation();

			if (numberMatched) {
				columnValues[11] = indices;
				numbers.add(columnValues);
			} else {
				columnValues[12] = term;
				names.add(columnValues);
			}
		}
		Logger.debug("end match yellowpage");
		Collections.sort(names, new KeywordComparator(term));
		c.appendRows(numbers);
		c.appendRows(names);

	}

	/**
	 * Probes the optimized number-filter selection once. If the provider throws, canOptimize
	 * becomes false and the query methods deduplicate in code; a null cursor still counts as
	 * success.
	 */
	private boolean checkCallLogQuery() {
		final boolean canQuery;
		try {
			final Cursor test = context.getContentResolver().query(
					CallLogQueries.callLogUri, CallLogQueries.basicProjection,
					CallLogQueries.buildNumberFilter(true), null, null);
			if (test != null) {
				test.close();
			}
			canQuery = true;
		} catch (Exception e) {
			Log.e("DialerDatabaseHelper", "call log query can't optimize.");
			return false;
		}

		return canQuery;
	}

    /**
     * Weak references to LoadListener, guarded by synchronizing on the list itself;
     * package-visible because CallLogObserver and RefreshTask iterate it.
     */
    final ArrayList observers = new ArrayList();

}
