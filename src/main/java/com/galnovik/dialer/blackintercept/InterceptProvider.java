/*
 * Content provider over four SQLite tables, incoming_call, blacklist, sms and keyword, opened
 * through InterceptDbHelper. Each table has a collection URI and an item URI ending in a numeric
 * id. UriMatcher maps these to codes, and every operation switches on the code and throws
 * IllegalArgumentException for anything else. Item URIs turn the id into an _id condition joined
 * to any caller selection by AND. Blacklist writes derive a min_match column from the number, and
 * insert uses it to skip duplicates. Successful writes notify the request URI, which queries
 * register on their cursors.
 */
package com.galnovik.dialer.blackintercept;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.galnovik.dialer.util.DialerPreferences;
import com.galnovik.os.intercept.CallBlockChecker;

public class InterceptProvider extends ContentProvider {

    /**
     * NO_MATCH makes unmatched URIs return that code, which falls to the default case in each
     * switch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * The hundreds digit picks the table and the last digit separates collection from item; the
     * values only need to be distinct.
     */
    private static final int CALL_LOG = 100;
    private static final int CALL_LOG_ID = 101;
    private static final int BLACKLIST = 400;
    private static final int BLACKLIST_ID = 401;
    private static final int SMS = 200;
    private static final int SMS_ID = 201;
    private static final int KEYWORD = 300;
    private static final int KEYWORD_ID = 301;

    static {
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "incoming_call", CALL_LOG);
        // # matches one segment of digits only, so a path such as incoming_call/abc matches no
        // code and is rejected.
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "incoming_call/#", CALL_LOG_ID);
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "blacklist", BLACKLIST);
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "blacklist/#", BLACKLIST_ID);
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "sms", SMS);
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "sms/#", SMS_ID);
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "keyword/", KEYWORD);
        URI_MATCHER.addURI("com.galnovik.mobileos.dialer.blackintercept", "keyword/#", KEYWORD_ID);
    }

    private InterceptDbHelper dbHelper;
    
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Returning true reports the provider as loaded.
        dbHelper = new InterceptDbHelper(context);
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final String table;
        String finalSelection = null;
        String baseSelection = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
        case CALL_LOG:
            table = "incoming_call";
            break;
        case CALL_LOG_ID:
            table = "incoming_call";
            // Segment 1 is the id after the table name; for example blacklist/7 gives _id=7.
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            break;
        case BLACKLIST:
            table = "blacklist";
            break;
        case BLACKLIST_ID:
            table = "blacklist";
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            break;
        case SMS:
            table = "sms";
            break;
        case SMS_ID:
            table = "sms";
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            break;
        case KEYWORD:
            table = "keyword";
            break;
        case KEYWORD_ID:
            table = "keyword";
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Merges the two conditions: with baseSelection _id=7 and selection number=?, the result
        // is _id=7 AND (number=?), and the parentheses keep an OR in the caller's selection inside
        // the id limit. A null selection on a collection URI deletes every row in the table.
        if (!TextUtils.isEmpty(selection)) {
            if (!TextUtils.isEmpty(baseSelection)) {
                finalSelection = baseSelection + " AND (" + selection + ')';
            } else {
                finalSelection = selection;
            }
        } else {
            finalSelection = baseSelection;
        }
        int count = database.delete(table, finalSelection, selectionArgs);
        // Observers are notified only when a row was removed, and only on the URI used for the
        // call.
        if (count > 0) {
            Context context = getContext();
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // dir types describe collection URIs and item types a single row, following the Android
        // cursor MIME convention.
        switch (URI_MATCHER.match(uri)) {
            case CALL_LOG:
                return "vnd.android.cursor.dir/intercept.incoming_call";
            case CALL_LOG_ID:
                return "vnd.android.cursor.item/intercept.incoming_call";
            case BLACKLIST:
                return "vnd.android.cursor.dir/intercept.blacklist";
            case BLACKLIST_ID:
                return "vnd.android.cursor.item/intercept.blacklist";
            case SMS:
                return "vnd.android.cursor.dir/intercept.sms";
            case SMS_ID:
                return "vnd.android.cursor.item/intercept.sms";
            case KEYWORD:
                return "vnd.android.cursor.dir/intercept.keyword";
            case KEYWORD_ID:
                return "vnd.android.cursor.item/intercept.keyword";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        Uri instUri = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Only collection URIs are accepted; an item URI falls to the default case and throws.
        switch (URI_MATCHER.match(uri)) {
        case CALL_LOG:
            id = database.insert("incoming_call", null, values);
            // insert returns -1 on failure, so instUri stays null and no notification is sent.
            if (id > 0) {
                instUri = ContentUris.withAppendedId(IncomingCallDao.INCOMING_CALL_URI, id);
            }
            break;
        case BLACKLIST:
            // Before inserting, check if the number already is in the blacklist
            Cursor cursor = null;
            // Also writes min_match into values, so the inserted row carries it; the duplicate
            // lookup runs only when the returned form is non-null.
            String number = normalizeMinMatch(values);
            if (number != null) {
                cursor = database.rawQuery("SELECT * FROM blacklist WHERE min_match=?", new String[] { number });
            }
            // A duplicate returns the collection URI instead of a row URI and inserts nothing;
            // being non-null, it still triggers the change notification.
            if (cursor != null && cursor.getCount() > 0) {
               instUri = uri; 
            } else {
                id = database.insert("blacklist", null, values);
                if (id > 0) {
                    instUri = ContentUris.withAppendedId(CallBlockChecker.BLACKLIST_URI, id);
                }
            }
            // Closed on both paths; the cursor was needed only for its row count.
            if (cursor != null) {
                cursor.close();
            }
            break;
        case SMS:
            id = database.insert("sms", null, values);
            if (id > 0) {
                instUri = ContentUris.withAppendedId(SmsDao.SMS_URI, id);
            }
            break;
        case KEYWORD:
            id = database.insert("keyword", null, values);
            if (id > 0) {
                instUri = ContentUris.withAppendedId(KeywordContract.KEYWORD_URI, id);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The notification goes to the request URI, not to the returned row URI.
        if (instUri != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return instUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String orderBy = sortOrder;
        switch (URI_MATCHER.match(uri)) {
        case CALL_LOG:
            builder.setTables("incoming_call");
            break;
        case CALL_LOG_ID:
            builder.setTables("incoming_call");
            // appendWhere puts the id condition in the builder's WHERE clause, and query joins it
            // to the caller's selection by AND.
            builder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case BLACKLIST:
            builder.setTables("blacklist");
            break;
        case BLACKLIST_ID:
            builder.setTables("blacklist");
            builder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case SMS:
            builder.setTables("sms");
            break;
        case SMS_ID:
            builder.setTables("sms");
            builder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case KEYWORD:
            builder.setTables("keyword");
            break;
        case KEYWORD_ID:
            builder.setTables("keyword");
            builder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // No group-by or having clause; sortOrder passes through unchanged, so a null order leaves
        // row order to SQLite.
        SQLiteDatabase database = dbHelper.getReadableDatabase(); 
        Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, orderBy);
        if (cursor != null) {
            // Registers the request URI on the cursor, so a later notifyChange on that URI, such
            // as from insert, update or delete here, lets a CursorLoader holding it reload.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final String table;
        String finalSelection = null;
        String baseSelection = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
        case CALL_LOG:
            table = "incoming_call";
            break;
        case CALL_LOG_ID:
            table = "incoming_call";
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            break;
        case BLACKLIST:
            table = "blacklist";
            // Blacklist updates recompute min_match from the number in values, keeping that column
            // in step with it.
            normalizeMinMatch(values);
            break;
        case BLACKLIST_ID:
            table = "blacklist";
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            normalizeMinMatch(values);
            break;
        case SMS:
            table = "sms";
            break;
        case SMS_ID:
            table = "sms";
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            break;
        case KEYWORD:
            table = "keyword";
            break;
        case KEYWORD_ID:
            table = "keyword";
            baseSelection = "_id=" + uri.getPathSegments().get(1);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Merged the same way as in delete; a null selection on a collection URI updates every
        // row.
        if (!TextUtils.isEmpty(selection)) {
            if (!TextUtils.isEmpty(baseSelection)) {
                finalSelection = baseSelection + " AND (" + selection + ')';
            } else {
                finalSelection = selection;
            }
        } else {
            finalSelection = baseSelection;
        }
        int count = database.update(table, values, finalSelection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
    
    /**
     * Reads the number from values, stores its min-match form under min_match in those same values
     * and returns that form, so the caller's ContentValues is changed in place.
     */
    private static String normalizeMinMatch(ContentValues values) {
        final String number = values.getAsString("number");
        final String minMatch = DialerPreferences.getMinMatch(number);
        values.put("min_match", minMatch);
        return minMatch;
    }

}
