/*
 * Stand-in for the device's contacts provider (authority com.android.contacts, ContactsContract),
 * which Robolectric does not have. A ContentProvider over SQLite with the tables, columns and URIs
 * the apps use: contacts, raw_contacts, data (and data/phones), raw_contact_entities, groups,
 * aggregation_exceptions, contact lookup URIs, display photos, photo_dimensions and complete_name
 * (a display name split into its parts). One contact per
 * raw contact, joined only by an aggregation exception. The call log (CallLogProvider) lives in the
 * same database, as on the device, so the dialer's selections can name the contacts tables. Names
 * have the alternative form (family name first) that sorting by last name uses, their sort keys give
 * Chinese characters their pinyin as a device in a Chinese locale does, and a contacts query
 * with address_book_index_extras=true carries its letter sections as extras. A raw contact's version
 * rises by one with each change to it or to its data rows, as on a device.
 */
package standin.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsProvider extends ContentProvider {
    static final String AUTHORITY = "com.android.contacts";

    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String NAME = "vnd.android.cursor.item/name";
    static final String EMAIL = "vnd.android.cursor.item/email_v2";
    static final String ORGANIZATION = "vnd.android.cursor.item/organization";
    static final String NICKNAME = "vnd.android.cursor.item/nickname";
    static final String PHOTO = "vnd.android.cursor.item/photo";

    private static final int CONTACTS = 1, CONTACTS_ID = 2, CONTACTS_LOOKUP = 3, CONTACTS_LOOKUP_ID = 4,
            CONTACTS_PHOTO = 5, CONTACTS_DISPLAY_PHOTO = 6, CONTACTS_DATA = 7,
            RAW_CONTACTS = 10, RAW_CONTACTS_ID = 11, RAW_CONTACTS_DATA = 12, RAW_CONTACTS_DISPLAY_PHOTO = 13,
            RAW_CONTACT_ENTITIES = 14, DATA = 20, DATA_ID = 21, PHONES = 22, PHONES_ID = 23, EMAILS = 24,
            GROUPS = 30, GROUPS_ID = 31, AGGREGATION_EXCEPTIONS = 40, DISPLAY_PHOTO_ID = 50,
            PHOTO_DIMENSIONS = 51, COMPLETE_NAME = 52;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /** Pinyin as a device's sort keys have it: upper case, no tones, ü as V. */
    private static final HanyuPinyinOutputFormat PINYIN_FORMAT = new HanyuPinyinOutputFormat();

    static {
        // Only these paths are served. The platform's phone_lookup/ and data/phones/filter/ URIs,
        // among others, reach the Unknown URI exception in query, even though a phone_lookup table
        // is kept.
        MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(AUTHORITY, "contacts/#", CONTACTS_ID);
        MATCHER.addURI(AUTHORITY, "contacts/lookup/*", CONTACTS_LOOKUP);
        MATCHER.addURI(AUTHORITY, "contacts/lookup/*/#", CONTACTS_LOOKUP_ID);
        MATCHER.addURI(AUTHORITY, "contacts/#/photo", CONTACTS_PHOTO);
        MATCHER.addURI(AUTHORITY, "contacts/#/display_photo", CONTACTS_DISPLAY_PHOTO);
        MATCHER.addURI(AUTHORITY, "contacts/#/data", CONTACTS_DATA);
        MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(AUTHORITY, "raw_contacts/#", RAW_CONTACTS_ID);
        MATCHER.addURI(AUTHORITY, "raw_contacts/#/data", RAW_CONTACTS_DATA);
        MATCHER.addURI(AUTHORITY, "raw_contacts/#/display_photo", RAW_CONTACTS_DISPLAY_PHOTO);
        MATCHER.addURI(AUTHORITY, "raw_contact_entities", RAW_CONTACT_ENTITIES);
        MATCHER.addURI(AUTHORITY, "data", DATA);
        MATCHER.addURI(AUTHORITY, "data/#", DATA_ID);
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "data/phones/#", PHONES_ID);
        MATCHER.addURI(AUTHORITY, "data/emails", EMAILS);
        MATCHER.addURI(AUTHORITY, "groups", GROUPS);
        MATCHER.addURI(AUTHORITY, "groups/#", GROUPS_ID);
        MATCHER.addURI(AUTHORITY, "aggregation_exceptions", AGGREGATION_EXCEPTIONS);
        MATCHER.addURI(AUTHORITY, "display_photo/#", DISPLAY_PHOTO_ID);
        MATCHER.addURI(AUTHORITY, "photo_dimensions", PHOTO_DIMENSIONS);
        MATCHER.addURI(AUTHORITY, "complete_name", COMPLETE_NAME);
        PINYIN_FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        PINYIN_FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** The notification roots: every write changes what the contacts, raw contacts and data show. */
    private static final Uri[] CHANGED = {
            Uri.parse("content://" + AUTHORITY + "/contacts"),
            Uri.parse("content://" + AUTHORITY + "/raw_contacts"),
            Uri.parse("content://" + AUTHORITY + "/data"),
            Uri.parse("content://" + AUTHORITY + "/groups"),
            Uri.parse("content://" + AUTHORITY + "/raw_contact_entities"),
            // A device passes a change of data on to observers of data/phones; Robolectric does not.
            Uri.parse("content://" + AUTHORITY + "/data/phones"),
    };

    private static final String DATA_COLUMNS = "data1, data2, data3, data4, data5, data6, data7, data8, "
            + "data9, data10, data11, data12, data13, data14, data15, data_sync1, data_sync2, data_sync3, "
            + "data_sync4";

    private static final String PHOTO_URI = "CASE WHEN c.photo_file_id IS NOT NULL THEN "
            + "'content://" + AUTHORITY + "/display_photo/' || c.photo_file_id WHEN c.photo_id IS NOT NULL THEN "
            + "'content://" + AUTHORITY + "/contacts/' || c._id || '/photo' END";
    private static final String PHOTO_THUMB_URI = "CASE WHEN c.photo_id IS NOT NULL THEN "
            + "'content://" + AUTHORITY + "/contacts/' || c._id || '/photo' END";

    private static final Map<String, Helper> HELPERS = new HashMap<String, Helper>();

    /** The one database of a context, shared with CallLogProvider. */
    static synchronized Helper helper(Context context) {
        String path = context.getDatabasePath("contacts2.db").getPath();
        Helper helper = HELPERS.get(path);
        if (helper == null) {
            helper = new Helper(context);
            HELPERS.put(path, helper);
        }
        return helper;
    }

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "contacts2.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_raw_contact_id INTEGER, "
                    + "photo_id INTEGER, photo_file_id INTEGER, custom_ringtone TEXT, "
                    + "send_to_voicemail INTEGER NOT NULL DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0, "
                    + "last_time_contacted INTEGER, starred INTEGER NOT NULL DEFAULT 0, "
                    + "has_phone_number INTEGER NOT NULL DEFAULT 0, lookup TEXT, "
                    + "contact_last_updated_timestamp INTEGER)");
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
                    + "account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, "
                    + "version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0, "
                    + "deleted INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0, "
                    + "starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, "
                    + "send_to_voicemail INTEGER NOT NULL DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0, "
                    + "last_time_contacted INTEGER, display_name TEXT, display_name_alt TEXT, "
                    + "display_name_source INTEGER NOT NULL DEFAULT 0, phonetic_name TEXT, sort_key TEXT, "
                    + "sort_key_alt TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, "
                    + "mimetype TEXT NOT NULL, is_read_only INTEGER NOT NULL DEFAULT 0, "
                    + "is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0, "
                    + "data_version INTEGER NOT NULL DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, "
                    + "data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, "
                    + "data12 TEXT, data13 TEXT, data14 TEXT, data15 TEXT, data_sync1 TEXT, data_sync2 TEXT, "
                    + "data_sync3 TEXT, data_sync4 TEXT)");
            db.execSQL("CREATE TABLE phone_lookup (data_id INTEGER PRIMARY KEY, raw_contact_id INTEGER NOT NULL, "
                    + "normalized_number TEXT NOT NULL, min_match TEXT NOT NULL)");
            db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
                    + "account_type TEXT, data_set TEXT, sourceid TEXT, version INTEGER NOT NULL DEFAULT 1, "
                    + "dirty INTEGER NOT NULL DEFAULT 0, title TEXT, notes TEXT, system_id TEXT, "
                    + "deleted INTEGER NOT NULL DEFAULT 0, group_visible INTEGER NOT NULL DEFAULT 0, "
                    + "should_sync INTEGER NOT NULL DEFAULT 1, auto_add INTEGER NOT NULL DEFAULT 0, "
                    + "favorites INTEGER NOT NULL DEFAULT 0, group_is_read_only INTEGER NOT NULL DEFAULT 0, "
                    + "sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
            db.execSQL("CREATE TABLE photo_files (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER)");
            // in_visible_group is always 1 here, where the platform works it out from the
            // contact's groups and their visibility.
            db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id, c.name_raw_contact_id AS name_raw_contact_id, "
                    + "c.photo_id AS photo_id, c.photo_file_id AS photo_file_id, "
                    + "c.custom_ringtone AS custom_ringtone, c.send_to_voicemail AS send_to_voicemail, "
                    + "c.times_contacted AS times_contacted, c.last_time_contacted AS last_time_contacted, "
                    + "c.starred AS starred, c.has_phone_number AS has_phone_number, c.lookup AS lookup, "
                    + "c.contact_last_updated_timestamp AS contact_last_updated_timestamp, "
                    + "r.display_name AS display_name, r.display_name_alt AS display_name_alt, "
                    + "r.display_name_source AS display_name_source, r.phonetic_name AS phonetic_name, "
                    + "r.sort_key AS sort_key, r.sort_key_alt AS sort_key_alt, 1 AS in_visible_group, "
                    + PHOTO_URI + " AS photo_uri, " + PHOTO_THUMB_URI + " AS photo_thumb_uri "
                    + "FROM contacts c JOIN raw_contacts r ON r._id = c.name_raw_contact_id");
            db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, "
                    + "d.mimetype AS mimetype, d.is_read_only AS is_read_only, d.is_primary AS is_primary, "
                    + "d.is_super_primary AS is_super_primary, d.data_version AS data_version, "
                    + prefixed("d.", DATA_COLUMNS) + ", r.contact_id AS contact_id, "
                    + "r.account_name AS account_name, r.account_type AS account_type, r.data_set AS data_set, "
                    + "r.sourceid AS sourceid, r.version AS version, r.dirty AS dirty, r.deleted AS deleted, "
                    + "c.display_name AS display_name, c.display_name_alt AS display_name_alt, "
                    + "c.display_name_source AS display_name_source, c.sort_key AS sort_key, "
                    + "c.photo_id AS photo_id, c.photo_file_id AS photo_file_id, c.lookup AS lookup, "
                    + "c.starred AS starred, c.custom_ringtone AS custom_ringtone, "
                    + "c.send_to_voicemail AS send_to_voicemail, c.has_phone_number AS has_phone_number, "
                    + "c.times_contacted AS times_contacted, c.last_time_contacted AS last_time_contacted, "
                    + "c.in_visible_group AS in_visible_group, c.photo_uri AS photo_uri, "
                    + "c.photo_thumb_uri AS photo_thumb_uri "
                    + "FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id "
                    + "JOIN view_contacts c ON c._id = r.contact_id");
            db.execSQL("CREATE VIEW view_raw_contact_entities AS SELECT r._id AS _id, r.contact_id AS contact_id, "
                    + "r.account_name AS account_name, r.account_type AS account_type, r.data_set AS data_set, "
                    + "r.sourceid AS sourceid, r.version AS version, r.dirty AS dirty, r.deleted AS deleted, "
                    + "r.starred AS starred, r.sync1 AS sync1, r.sync2 AS sync2, r.sync3 AS sync3, "
                    + "r.sync4 AS sync4, d._id AS data_id, d.mimetype AS mimetype, d.is_primary AS is_primary, "
                    + "d.is_super_primary AS is_super_primary, d.data_version AS data_version, "
                    + prefixed("d.", DATA_COLUMNS)
                    + " FROM raw_contacts r LEFT JOIN data d ON d.raw_contact_id = r._id");
            CallLogProvider.createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String prefixed(String prefix, String columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns.split(", ")) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(prefix).append(column).append(" AS ").append(column);
        }
        return sb.toString();
    }

    private Helper helper;

    @Override
    public boolean onCreate() {
        helper = helper(getContext());
        return true;
    }

    private static String where(String base, String selection) {
        if (TextUtils.isEmpty(selection)) {
            return base;
        }
        return base == null ? selection : base + " AND (" + selection + ")";
    }

    private static String[] args(String[] first, String[] selectionArgs) {
        if (selectionArgs == null || selectionArgs.length == 0) {
            return first;
        }
        String[] all = new String[first.length + selectionArgs.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(selectionArgs, 0, all, first.length, selectionArgs.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String table;
        String base = null;
        String[] baseArgs = new String[0];
        Uri notify = CHANGED[0];
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "view_contacts";
                String accountName = uri.getQueryParameter("account_name");
                String accountType = uri.getQueryParameter("account_type");
                if (accountName != null && accountType != null) {
                    base = "_id IN (SELECT contact_id FROM raw_contacts WHERE account_name=? AND account_type=? "
                            + "AND deleted=0)";
                    baseArgs = new String[]{accountName, accountType};
                }
                break;
            case CONTACTS_ID:
                table = "view_contacts";
                base = "_id=" + ContentUris.parseId(uri);
                break;
            case CONTACTS_LOOKUP:
            case CONTACTS_LOOKUP_ID:
                table = "view_contacts";
                base = "_id=" + lookupContactId(db, uri);
                break;
            case CONTACTS_DATA:
                table = "view_data";
                base = "contact_id=" + uri.getPathSegments().get(1);
                notify = CHANGED[2];
                break;
            case CONTACTS_PHOTO:
                table = "view_data";
                base = "_id=(SELECT photo_id FROM contacts WHERE _id=" + uri.getPathSegments().get(1) + ")";
                notify = CHANGED[2];
                break;
            case RAW_CONTACTS:
                table = "raw_contacts";
                notify = CHANGED[1];
                break;
            case RAW_CONTACTS_ID:
                table = "raw_contacts";
                base = "_id=" + ContentUris.parseId(uri);
                notify = CHANGED[1];
                break;
            case RAW_CONTACTS_DATA:
                table = "view_data";
                base = "raw_contact_id=" + uri.getPathSegments().get(1);
                notify = CHANGED[2];
                break;
            case RAW_CONTACT_ENTITIES:
                table = "view_raw_contact_entities";
                notify = CHANGED[4];
                break;
            case DATA:
                table = "view_data";
                notify = CHANGED[2];
                break;
            case DATA_ID:
            case PHONES_ID:
                table = "view_data";
                base = "_id=" + ContentUris.parseId(uri);
                notify = CHANGED[2];
                break;
            case PHONES:
                table = "view_data";
                base = "mimetype='" + PHONE + "'";
                notify = CHANGED[2];
                break;
            case EMAILS:
                table = "view_data";
                base = "mimetype='" + EMAIL + "'";
                notify = CHANGED[2];
                break;
            case GROUPS:
                table = "groups";
                notify = CHANGED[3];
                break;
            case GROUPS_ID:
                table = "groups";
                base = "_id=" + ContentUris.parseId(uri);
                notify = CHANGED[3];
                break;
            case COMPLETE_NAME:
                return completeName(uri, projection);
            case PHOTO_DIMENSIONS:
                MatrixCursor dimensions = new MatrixCursor(new String[]{"display_max_dim", "thumbnail_max_dim"});
                // These sizes are fixed; the platform provider reads these limits from the
                // device's resources and screen.
                dimensions.addRow(new Object[]{720, 96});
                return dimensions;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = db.query(false, table, projection, where(base, selection), args(baseArgs, selectionArgs),
                null, null, sortOrder, uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), notify);
        if (MATCHER.match(uri) == CONTACTS && "true".equals(uri.getQueryParameter("address_book_index_extras"))) {
            cursor.setExtras(addressBookIndex(db, table, where(base, selection), args(baseArgs, selectionArgs), sortOrder));
        }
        return cursor;
    }

    /**
     * The letter sections of a contacts query, as the device gives them with address_book_index_extras:
     * the title of each run of rows (the first letter of the key they sort by, the pinyin initial of a
     * Chinese character, '#' for the rest) and how many rows it holds.
     */
    private static Bundle addressBookIndex(SQLiteDatabase db, String table, String where, String[] args,
            String sortOrder) {
        String column = TextUtils.isEmpty(sortOrder) ? "sort_key" : sortOrder.trim().split("[\\s,]+")[0];
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Integer> counts = new ArrayList<Integer>();
        Cursor c = db.query(table, new String[]{column}, where, args, null, null, sortOrder);
        try {
            while (c.moveToNext()) {
                String title = indexTitle(c.getString(0));
                if (!titles.isEmpty() && titles.get(titles.size() - 1).equals(title)) {
                    counts.set(counts.size() - 1, counts.get(counts.size() - 1) + 1);
                } else {
                    titles.add(title);
                    counts.add(1);
                }
            }
        } finally {
            c.close();
        }
        int[] countArray = new int[counts.size()];
        for (int i = 0; i < countArray.length; i++) {
            countArray[i] = counts.get(i);
        }
        Bundle extras = new Bundle();
        extras.putStringArray("address_book_index_titles", titles.toArray(new String[titles.size()]));
        extras.putIntArray("address_book_index_counts", countArray);
        return extras;
    }

    private static String indexTitle(String key) {
        if (TextUtils.isEmpty(key)) {
            return "#";
        }
        char c = key.charAt(0);
        if (c < 128 && Character.isLetter(c)) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
                if (pinyin != null && pinyin.length > 0) {
                    return String.valueOf(Character.toUpperCase(pinyin[0].charAt(0)));
                }
            } catch (Exception e) {
                // no reading: it goes under '#'
            }
        }
        return "#";
    }

    /**
     * complete_name: the structured name that the display name given as query parameter data1
     * splits into, as the device's name splitter does: words give the given name, middle names and
     * the family name; a name of Chinese characters starts with its family name.
     */
    private static Cursor completeName(Uri uri, String[] projection) {
        String name = uri.getQueryParameter("data1");
        Map<String, String> parts = new HashMap<String, String>();
        parts.put("data1", name);
        // Titles are never split out into data4 or data6, as the platform's splitter does, so "Dr.
        // John Smith" gives given name Dr., middle name John and family name Smith.
        String[] words = name == null ? new String[0] : name.trim().split("\\s+");
        if (words.length > 1) {
            parts.put("data2", words[0]);
            parts.put("data3", words[words.length - 1]);
            if (words.length > 2) {
                parts.put("data5", TextUtils.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length - 1)));
            }
        } else if (words.length == 1 && words[0].length() > 1
                && Character.UnicodeScript.of(words[0].codePointAt(0)) == Character.UnicodeScript.HAN) {
            parts.put("data3", words[0].substring(0, 1));
            parts.put("data2", words[0].substring(1));
        } else if (words.length == 1 && words[0].length() > 0) {
            parts.put("data2", words[0]);
        }
        String[] columns = projection != null ? projection
                : new String[]{"data1", "data2", "data3", "data4", "data5", "data6"};
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = parts.get(columns[i]);
        }
        cursor.addRow(row);
        return cursor;
    }

    /** The contact a lookup URI names: by its lookup key, then by the id that follows it. */
    private static long lookupContactId(SQLiteDatabase db, Uri uri) {
        List<String> segments = uri.getPathSegments();
        String key = segments.get(2);
        Cursor c = db.rawQuery("SELECT _id FROM contacts WHERE lookup=?", new String[]{key});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        if (key.startsWith("r")) { // the key of a contact whose first raw contact was joined to another
            c = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id=?", new String[]{key.substring(1)});
            try {
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        return segments.size() > 3 ? Long.parseLong(segments.get(3)) : -1;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return "vnd.android.cursor.dir/contact";
            case CONTACTS_ID:
            case CONTACTS_LOOKUP:
            case CONTACTS_LOOKUP_ID:
                return "vnd.android.cursor.item/contact";
            case RAW_CONTACTS:
                return "vnd.android.cursor.dir/raw_contact";
            case RAW_CONTACTS_ID:
                return "vnd.android.cursor.item/raw_contact";
            case DATA:
            case CONTACTS_DATA:
            case RAW_CONTACTS_DATA:
                return "vnd.android.cursor.dir/data";
            case DATA_ID:
                return mimetypeOf(ContentUris.parseId(uri));
            case PHONES:
                return "vnd.android.cursor.dir/phone_v2";
            case PHONES_ID:
                return PHONE;
            case EMAILS:
                return "vnd.android.cursor.dir/email_v2";
            case GROUPS:
                return "vnd.android.cursor.dir/group";
            case GROUPS_ID:
                return "vnd.android.cursor.item/group";
            case RAW_CONTACT_ENTITIES:
                return "vnd.android.cursor.dir/raw_contact_entity";
            case CONTACTS_PHOTO:
            case CONTACTS_DISPLAY_PHOTO:
            case RAW_CONTACTS_DISPLAY_PHOTO:
            case DISPLAY_PHOTO_ID:
                return "image/jpeg";
            default:
                return null;
        }
    }

    private String mimetypeOf(long dataId) {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT mimetype FROM data WHERE _id=?",
                new String[]{String.valueOf(dataId)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        Uri result;
        db.beginTransaction();
        try {
            switch (MATCHER.match(uri)) {
                case RAW_CONTACTS:
                    result = ContentUris.withAppendedId(CHANGED[1], insertRawContact(db, v));
                    break;
                case DATA:
                case PHONES:
                case EMAILS:
                case RAW_CONTACTS_DATA:
                    if (MATCHER.match(uri) == RAW_CONTACTS_DATA) {
                        v.put("raw_contact_id", Long.parseLong(uri.getPathSegments().get(1)));
                    } else if (MATCHER.match(uri) == PHONES) {
                        v.put("mimetype", PHONE);
                    } else if (MATCHER.match(uri) == EMAILS) {
                        v.put("mimetype", EMAIL);
                    }
                    long dataId = db.insertOrThrow("data", null, dataValues(v));
                    dataChanged(db, dataId, v.getAsLong("raw_contact_id"));
                    result = ContentUris.withAppendedId(CHANGED[2], dataId);
                    break;
                case GROUPS:
                    result = ContentUris.withAppendedId(CHANGED[3], db.insertOrThrow("groups", "title", v));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChanged();
        return result;
    }

    /** A new raw contact gets a contact of its own. */
    private static long insertRawContact(SQLiteDatabase db, ContentValues v) {
        v.remove("_id");
        v.remove("contact_id");
        long rawId = db.insertOrThrow("raw_contacts", "contact_id", v);
        ContentValues contact = new ContentValues();
        contact.put("name_raw_contact_id", rawId);
        // The lookup key is "r" followed by the raw contact id, such as r7 for raw contact 7; the
        // platform's keys are longer and encode the account and the source id or name.
        contact.put("lookup", "r" + rawId);
        contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
        long contactId = db.insert("contacts", null, contact);
        db.execSQL("UPDATE raw_contacts SET contact_id=? WHERE _id=?", new Object[]{contactId, rawId});
        return rawId;
    }

    /** A name row without its display form gets one joined from its parts, as the device does. */
    private static ContentValues dataValues(ContentValues v) {
        v.remove("_id");
        if (NAME.equals(v.getAsString("mimetype")) && TextUtils.isEmpty(v.getAsString("data1"))) {
            StringBuilder name = new StringBuilder();
            for (String part : new String[]{"data4", "data2", "data5", "data3", "data6"}) {
                String s = v.getAsString(part);
                if (!TextUtils.isEmpty(s)) {
                    name.append(name.length() > 0 ? " " : "").append(s);
                }
            }
            if (name.length() > 0) {
                v.put("data1", name.toString());
            }
        }
        if (PHONE.equals(v.getAsString("mimetype")) && v.getAsString("data1") != null
                && v.getAsString("data4") == null) {
            // normalizeNumber only keeps digits and a leading +, so "(650) 555-1212" gives
            // "6505551212", where the platform stores the E.164 form, "+16505551212".
            v.put("data4", PhoneNumberUtils.normalizeNumber(v.getAsString("data1")));
        }
        return v;
    }

    /** Brings the phone lookup, the raw contact's name and its contact in step with a data row. */
    private static void dataChanged(SQLiteDatabase db, long dataId, Long rawContactId) {
        db.delete("phone_lookup", "data_id=?", new String[]{String.valueOf(dataId)});
        Cursor c = db.rawQuery("SELECT mimetype, data1, raw_contact_id FROM data WHERE _id=?",
                new String[]{String.valueOf(dataId)});
        try {
            if (c.moveToFirst()) {
                rawContactId = c.getLong(2);
                if (PHONE.equals(c.getString(0)) && c.getString(1) != null) {
                    String normalized = PhoneNumberUtils.normalizeNumber(c.getString(1));
                    ContentValues lookup = new ContentValues();
                    lookup.put("data_id", dataId);
                    lookup.put("raw_contact_id", rawContactId);
                    lookup.put("normalized_number", normalized);
                    lookup.put("min_match", PhoneNumberUtils.toCallerIDMinMatch(normalized));
                    db.insert("phone_lookup", null, lookup);
                }
            }
        } finally {
            c.close();
        }
        if (rawContactId != null) {
            newVersion(db, rawContactId);
            updateRawContactName(db, rawContactId);
            updateContact(db, contactOf(db, rawContactId));
        }
    }

    /** The display name comes from the best kind of data: name, nickname, organization, phone, email. */
    private static void updateRawContactName(SQLiteDatabase db, long rawContactId) {
        // Phonetic names, source 37 on the platform, have no entry here, so a raw contact with
        // only a phonetic name gets no display name.
        String[][] sources = {{NAME, "40"}, {NICKNAME, "35"}, {ORGANIZATION, "30"}, {PHONE, "20"}, {EMAIL, "10"}};
        String name = null;
        String phonetic = null;
        String alt = null;
        String phoneticAlt = null;
        int source = 0;
        for (String[] kind : sources) {
            Cursor c = db.rawQuery("SELECT data1, data7, data9, data2, data3 FROM data WHERE raw_contact_id=? AND mimetype=? "
                    + "AND data1 IS NOT NULL ORDER BY is_primary DESC, _id", new String[]{String.valueOf(rawContactId), kind[0]});
            try {
                if (c.moveToFirst()) {
                    name = c.getString(0);
                    source = Integer.parseInt(kind[1]);
                    if (NAME.equals(kind[0]) && (c.getString(1) != null || c.getString(2) != null)) {
                        // The phonetic middle name, data8, is in neither form, while the platform
                        // joins it in.
                        phonetic = TextUtils.join(" ", new String[]{
                                c.getString(1) == null ? "" : c.getString(1),
                                c.getString(2) == null ? "" : c.getString(2)}).trim();
                        phoneticAlt = TextUtils.join(" ", new String[]{
                                c.getString(2) == null ? "" : c.getString(2),
                                c.getString(1) == null ? "" : c.getString(1)}).trim();
                    }
                    // The alternative name puts the family name first: "Family, Given".
                    if (NAME.equals(kind[0]) && !TextUtils.isEmpty(c.getString(3)) && !TextUtils.isEmpty(c.getString(4))) {
                        alt = c.getString(4) + ", " + c.getString(3);
                    }
                    break;
                }
            } finally {
                c.close();
            }
        }
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("display_name_alt", alt != null ? alt : name);
        v.put("display_name_source", source);
        v.put("phonetic_name", phonetic);
        v.put("sort_key", TextUtils.isEmpty(phonetic) ? sortKey(name) : phonetic);
        v.put("sort_key_alt", !TextUtils.isEmpty(phoneticAlt) ? phoneticAlt : sortKey(alt != null ? alt : name));
        db.update("raw_contacts", v, "_id=?", new String[]{String.valueOf(rawContactId)});
    }

    /**
     * A sort key as a device in a Chinese locale makes it: each Chinese character follows its pinyin
     * ("ZHANG 张 WEI 伟"), other text stays as it is.
     */
    private static String sortKey(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder key = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, PINYIN_FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // not with this format
            }
            if (pinyin == null || pinyin.length == 0) {
                key.append(c);
                continue;
            }
            if (key.length() > 0 && key.charAt(key.length() - 1) != ' ') {
                key.append(' ');
            }
            key.append(pinyin[0]).append(' ').append(c).append(' ');
        }
        return key.toString().trim();
    }

    private static long contactOf(SQLiteDatabase db, long rawContactId) {
        Cursor c = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id=?", new String[]{String.valueOf(rawContactId)});
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * A contact shows its first live raw contact's name, its photo and whether it has a phone number;
     * one with no live raw contact left is removed.
     */
    private static void updateContact(SQLiteDatabase db, long contactId) {
        String id = String.valueOf(contactId);
        Cursor c = db.rawQuery("SELECT _id FROM raw_contacts WHERE contact_id=? AND deleted=0 "
                + "ORDER BY display_name_source DESC, _id", new String[]{id});
        long nameRawContactId;
        try {
            if (!c.moveToFirst()) {
                db.delete("contacts", "_id=?", new String[]{id});
                return;
            }
            nameRawContactId = c.getLong(0);
        } finally {
            c.close();
        }
        String live = "SELECT _id FROM raw_contacts WHERE contact_id=" + contactId + " AND deleted=0";
        // photo_id is the lowest-numbered photo row of the live raw contacts, where the platform
        // prefers a super-primary photo.
        db.execSQL("UPDATE contacts SET name_raw_contact_id=?, "
                + "has_phone_number=(SELECT COUNT(*)>0 FROM data WHERE mimetype=? AND raw_contact_id IN (" + live + ")), "
                + "photo_id=(SELECT MIN(_id) FROM data WHERE mimetype=? AND raw_contact_id IN (" + live + ")), "
                + "contact_last_updated_timestamp=? WHERE _id=?",
                new Object[]{nameRawContactId, PHONE, PHOTO, System.currentTimeMillis(), contactId});
        db.execSQL("UPDATE contacts SET photo_file_id=(SELECT data14 FROM data WHERE _id=contacts.photo_id) "
                + "WHERE _id=?", new Object[]{contactId});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        int count = 0;
        db.beginTransaction();
        try {
            switch (MATCHER.match(uri)) {
                case CONTACTS:
                case CONTACTS_ID:
                    String contactWhere = MATCHER.match(uri) == CONTACTS_ID
                            ? where("_id=" + ContentUris.parseId(uri), selection) : selection;
                    // Written to the contacts row alone; the platform also copies options such as
                    // starred and custom_ringtone down to the contact's raw contacts.
                    count = db.update("contacts", v, contactWhere, selectionArgs);
                    break;
                case RAW_CONTACTS:
                case RAW_CONTACTS_ID:
                    String rawWhere = MATCHER.match(uri) == RAW_CONTACTS_ID
                            ? where("_id=" + ContentUris.parseId(uri), selection) : selection;
                    v.remove("contact_id");
                    for (long rawId : ids(db, "raw_contacts", rawWhere, selectionArgs)) {
                        // The contact row is not recomputed here, so a raw contact's new starred
                        // flag never reaches its contact, which the platform keeps in step.
                        count += db.update("raw_contacts", v, "_id=?", new String[]{String.valueOf(rawId)});
                        newVersion(db, rawId);
                    }
                    break;
                case DATA:
                case DATA_ID:
                case PHONES:
                case PHONES_ID:
                    String dataWhere = MATCHER.match(uri) == DATA_ID || MATCHER.match(uri) == PHONES_ID
                            ? where("_id=" + ContentUris.parseId(uri), selection) : selection;
                    List<Long> ids = ids(db, "data", dataWhere, selectionArgs);
                    if (v.containsKey("data1") && !v.containsKey("data4")) {
                        v.putNull("data4");
                    }
                    for (long dataId : ids) {
                        ContentValues row = new ContentValues(v);
                        if (!row.containsKey("mimetype")) {
                            row.put("mimetype", mimetypeOf(db, dataId));
                        }
                        dataValues(row);
                        count += db.update("data", row, "_id=?", new String[]{String.valueOf(dataId)});
                        dataChanged(db, dataId, null);
                    }
                    break;
                case GROUPS:
                case GROUPS_ID:
                    String groupWhere = MATCHER.match(uri) == GROUPS_ID
                            ? where("_id=" + ContentUris.parseId(uri), selection) : selection;
                    count = db.update("groups", v, groupWhere, selectionArgs);
                    break;
                case AGGREGATION_EXCEPTIONS:
                    count = aggregationException(db, v.getAsInteger("type"), v.getAsLong("raw_contact_id1"),
                            v.getAsLong("raw_contact_id2"));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    private static String mimetypeOf(SQLiteDatabase db, long dataId) {
        Cursor c = db.rawQuery("SELECT mimetype FROM data WHERE _id=?", new String[]{String.valueOf(dataId)});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Type 1 (together) puts the second raw contact into the first's contact; type 2 parts them. */
    private static int aggregationException(SQLiteDatabase db, Integer type, Long raw1, Long raw2) {
        if (type == null || raw1 == null || raw2 == null) {
            return 0;
        }
        long contact1 = contactOf(db, raw1);
        long contact2 = contactOf(db, raw2);
        if (contact1 < 0 || contact2 < 0) {
            return 0;
        }
        if (type == 1 && contact1 != contact2) {
            db.execSQL("UPDATE raw_contacts SET contact_id=? WHERE contact_id=?", new Object[]{contact1, contact2});
            updateContact(db, contact2);
            updateContact(db, contact1);
        } else if (type == 2 && contact1 == contact2) {
            ContentValues contact = new ContentValues();
            contact.put("name_raw_contact_id", raw2);
            contact.put("lookup", "r" + raw2);
            long newContact = db.insert("contacts", null, contact);
            db.execSQL("UPDATE raw_contacts SET contact_id=? WHERE _id=?", new Object[]{newContact, raw2});
            updateContact(db, newContact);
            updateContact(db, contact1);
        }
        // 1 is returned for any complete request, even one that changes nothing or has type 0, and
        // no exception row is kept. The platform stores each exception, serves it to queries and
        // handles type 0 by aggregating again.
        return 1;
    }

    private static List<Long> ids(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        List<Long> ids = new ArrayList<Long>();
        Cursor c = db.query(table, new String[]{"_id"}, selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean syncAdapter = "true".equals(uri.getQueryParameter("caller_is_syncadapter"));
        int count = 0;
        db.beginTransaction();
        try {
            switch (MATCHER.match(uri)) {
                case CONTACTS:
                case CONTACTS_ID:
                case CONTACTS_LOOKUP:
                case CONTACTS_LOOKUP_ID:
                    String contactWhere;
                    if (MATCHER.match(uri) == CONTACTS) {
                        contactWhere = selection;
                    } else if (MATCHER.match(uri) == CONTACTS_ID) {
                        contactWhere = where("_id=" + ContentUris.parseId(uri), selection);
                    } else {
                        contactWhere = where("_id=" + lookupContactId(db, uri), selection);
                    }
                    for (long contactId : ids(db, "contacts", contactWhere, selectionArgs)) {
                        for (long rawId : ids(db, "raw_contacts", "contact_id=" + contactId, null)) {
                            deleteRawContact(db, rawId, syncAdapter);
                        }
                        updateContact(db, contactId);
                        count++;
                    }
                    break;
                case RAW_CONTACTS:
                case RAW_CONTACTS_ID:
                    String rawWhere = MATCHER.match(uri) == RAW_CONTACTS_ID
                            ? where("_id=" + ContentUris.parseId(uri), selection) : selection;
                    for (long rawId : ids(db, "raw_contacts", rawWhere, selectionArgs)) {
                        long contactId = contactOf(db, rawId);
                        deleteRawContact(db, rawId, syncAdapter);
                        updateContact(db, contactId);
                        count++;
                    }
                    break;
                case DATA:
                case DATA_ID:
                case PHONES:
                case PHONES_ID:
                    String dataWhere = MATCHER.match(uri) == DATA_ID || MATCHER.match(uri) == PHONES_ID
                            ? where("_id=" + ContentUris.parseId(uri), selection) : selection;
                    Cursor c = db.query("data", new String[]{"_id", "raw_contact_id"}, dataWhere, selectionArgs,
                            null, null, null);
                    try {
                        while (c.moveToNext()) {
                            db.delete("data", "_id=?", new String[]{c.getString(0)});
                            dataChanged(db, c.getLong(0), c.getLong(1));
                            count++;
                        }
                    } finally {
                        c.close();
                    }
                    break;
                case GROUPS:
                case GROUPS_ID:
                    String groupWhere = MATCHER.match(uri) == GROUPS_ID
                            ? where("_id=" + ContentUris.parseId(uri), selection) : selection;
                    if (syncAdapter) {
                        count = db.delete("groups", groupWhere, selectionArgs);
                    } else {
                        ContentValues deleted = new ContentValues();
                        deleted.put("deleted", 1);
                        deleted.put("dirty", 1);
                        count = db.update("groups", deleted, groupWhere, selectionArgs);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    /** A raw contact of an account is only marked deleted for its sync adapter; a local one goes. */
    private static void deleteRawContact(SQLiteDatabase db, long rawId, boolean syncAdapter) {
        String[] id = {String.valueOf(rawId)};
        Cursor c = db.rawQuery("SELECT account_name FROM raw_contacts WHERE _id=?", id);
        boolean local;
        try {
            local = !c.moveToFirst() || c.isNull(0);
        } finally {
            c.close();
        }
        if (syncAdapter || local) {
            db.delete("phone_lookup", "raw_contact_id=?", id);
            db.delete("data", "raw_contact_id=?", id);
            db.delete("raw_contacts", "_id=?", id);
        } else {
            db.execSQL("UPDATE raw_contacts SET deleted=1, dirty=1 WHERE _id=?", new Object[]{rawId});
            newVersion(db, rawId);
        }
    }

    private static void newVersion(SQLiteDatabase db, long rawContactId) {
        db.execSQL("UPDATE raw_contacts SET version=version+1 WHERE _id=?", new Object[]{rawContactId});
    }

    /**
     * Display photos are files: writing raw_contacts/N/display_photo makes the raw contact's photo
     * row name a new file, which display_photo/ID and contacts/N/display_photo read.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        SQLiteDatabase db = helper.getWritableDatabase();
        File dir = new File(getContext().getFilesDir(), "contact_photos");
        dir.mkdirs();
        long fileId;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS_DISPLAY_PHOTO:
                if (mode.contains("w")) {
                    long rawId = Long.parseLong(uri.getPathSegments().get(1));
                    fileId = newPhotoFile(db, rawId);
                    notifyChanged();
                } else {
                    fileId = longOf(db, "SELECT photo_file_id FROM contacts WHERE _id=(SELECT contact_id FROM "
                            + "raw_contacts WHERE _id=?)", uri.getPathSegments().get(1));
                }
                break;
            case CONTACTS_DISPLAY_PHOTO:
                fileId = longOf(db, "SELECT photo_file_id FROM contacts WHERE _id=?", uri.getPathSegments().get(1));
                break;
            case DISPLAY_PHOTO_ID:
                fileId = ContentUris.parseId(uri);
                break;
            default:
                throw new FileNotFoundException(uri.toString());
        }
        File file = new File(dir, String.valueOf(fileId));
        if (fileId <= 0 || (!mode.contains("w") && !file.exists())) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private static long longOf(SQLiteDatabase db, String sql, String arg) {
        Cursor c = db.rawQuery(sql, new String[]{arg});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * Only the file id goes into data14. The platform also scales what is written into a display
     * photo and a thumbnail kept in data15, which stays empty here.
     */
    private static long newPhotoFile(SQLiteDatabase db, long rawId) {
        ContentValues file = new ContentValues();
        file.put("raw_contact_id", rawId);
        long fileId = db.insert("photo_files", null, file);
        long dataId = longOf(db, "SELECT _id FROM data WHERE mimetype='" + PHOTO + "' AND raw_contact_id=?",
                String.valueOf(rawId));
        ContentValues photo = new ContentValues();
        photo.put("data14", fileId);
        if (dataId > 0) {
            db.update("data", photo, "_id=?", new String[]{String.valueOf(dataId)});
        } else {
            photo.put("raw_contact_id", rawId);
            photo.put("mimetype", PHOTO);
            db.insert("data", null, photo);
        }
        newVersion(db, rawId);
        updateContact(db, contactOf(db, rawId));
        return fileId;
    }

    private void notifyChanged() {
        ContentResolver resolver = getContext().getContentResolver();
        for (Uri changed : CHANGED) {
            resolver.notifyChange(changed, null);
        }
    }
}
