/*
 * Stand-in for the device's call log provider (authority call_log, CallLog.Calls), which Robolectric
 * does not have: the calls table, in the contacts database as on the device (ContactsProvider), so
 * the dialer's selections can look numbers up in phone_lookup and raw_contacts. The columns are the
 * SDK's Calls columns the apps use, and "subscription", the SIM column the dialer reads.
 */
package standin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

public class CallLogProvider extends ContentProvider {
    private static final String AUTHORITY = "call_log";
    private static final Uri CALLS_URI = Uri.parse("content://call_log/calls");
    private static final int CALLS = 1, CALLS_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "calls", CALLS);
        // Only calls and calls/# are matched; the platform's calls/filter/ URIs give Unknown URI
        // here.
        MATCHER.addURI(AUTHORITY, "calls/#", CALLS_ID);
    }

    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, "
                + "presentation INTEGER NOT NULL DEFAULT 1, date INTEGER, duration INTEGER, type INTEGER, "
                + "new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT, countryiso TEXT, "
                + "is_read INTEGER, geocoded_location TEXT, normalized_number TEXT, subscription INTEGER)");
    }

    private ContactsProvider.Helper helper;

    @Override
    public boolean onCreate() {
        helper = ContactsProvider.helper(getContext());
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) == CALLS_ID) {
            String id = "_id=" + ContentUris.parseId(uri);
            return TextUtils.isEmpty(selection) ? id : id + " AND (" + selection + ")";
        }
        if (MATCHER.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the limit parameter is read; the platform's offset parameter has no effect here.
        Cursor cursor = helper.getReadableDatabase().query(false, "calls", projection, where(uri, selection),
                selectionArgs, null, null, sortOrder, uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), CALLS_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == CALLS_ID ? "vnd.android.cursor.item/calls" : "vnd.android.cursor.dir/calls";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        ContentValues v = new ContentValues(values);
        if (v.getAsString("number") != null && !v.containsKey("normalized_number")) {
            v.put("normalized_number", PhoneNumberUtils.normalizeNumber(v.getAsString("number")));
        }
        if (!v.containsKey("date")) {
            v.put("date", System.currentTimeMillis());
        }
        long id = helper.getWritableDatabase().insertOrThrow("calls", "number", v);
        getContext().getContentResolver().notifyChange(CALLS_URI, null);
        return ContentUris.withAppendedId(CALLS_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("calls", values, where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CALLS_URI, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("calls", where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CALLS_URI, null);
        }
        return count;
    }
}
