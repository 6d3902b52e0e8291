/*
 * Stand-in for the device's telephony providers, which Robolectric does not have: SMS (authority
 * sms), MMS (authority mms, with parts and addresses) and their joint view (authority mms-sms:
 * conversations, a conversation's messages, threadID, canonical-addresses, canonical-address,
 * draft), over one SQLite database as on the device. The tables and columns are Telephony's that the
 * apps use: sms, pdu, part, addr, threads and canonical_addresses. A thread keeps its date, snippet,
 * message count, read, error and attachment state in step with its messages, and goes with its last
 * message; MMS part data are files.
 */
package standin.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Requests are routed by the static UriMatcher to a table or subquery and a base where clause, and
 * any caller selection is ANDed onto it. Each write runs in one transaction. The writes gather the
 * thread ids of the rows they touch (before and after an update), then call updateThread to
 * recompute each of those threads from its sms and pdu rows. A delete also drops threads that no
 * message still points to. Once a write commits, change notifications go out for all three
 * authorities.
 */
public class TelephonyProvider extends ContentProvider {
    private static final int SMS = 1, SMS_ID = 2, SMS_BOX = 3, SMS_BOX_ID = 4,
            MMS = 10, MMS_ID = 11, MMS_BOX = 12, MMS_BOX_ID = 13, MMS_PARTS = 14, MMS_PART = 15, MMS_PART_ID = 16,
            MMS_ADDR = 17, CONVERSATIONS = 20, CONVERSATION = 21, THREAD_ID = 22, CANONICAL_ADDRESSES = 23,
            CANONICAL_ADDRESS = 24, DRAFT = 25;
    private static final String[] SMS_BOXES = {"inbox", "sent", "draft", "outbox", "failed", "queued"};
    private static final String[] MMS_BOXES = {"inbox", "sent", "drafts", "outbox"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "#", SMS_ID);
        for (String box : SMS_BOXES) {
            MATCHER.addURI("sms", box, SMS_BOX);
            MATCHER.addURI("sms", box + "/#", SMS_BOX_ID);
        }
        MATCHER.addURI("mms", null, MMS);
        MATCHER.addURI("mms", "#", MMS_ID);
        for (String box : MMS_BOXES) {
            MATCHER.addURI("mms", box, MMS_BOX);
            MATCHER.addURI("mms", box + "/#", MMS_BOX_ID);
        }
        MATCHER.addURI("mms", "#/part", MMS_PARTS);
        MATCHER.addURI("mms", "part", MMS_PART);
        MATCHER.addURI("mms", "part/#", MMS_PART_ID);
        MATCHER.addURI("mms", "#/addr", MMS_ADDR);
        MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
        MATCHER.addURI("mms-sms", "conversations/#", CONVERSATION);
        MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
        MATCHER.addURI("mms-sms", "canonical-addresses", CANONICAL_ADDRESSES);
        MATCHER.addURI("mms-sms", "canonical-address/#", CANONICAL_ADDRESS);
        MATCHER.addURI("mms-sms", "draft", DRAFT);
    }

    private static final Uri[] CHANGED = {
            Uri.parse("content://sms/"), Uri.parse("content://mms/"), Uri.parse("content://mms-sms/")};

    /** A conversation's messages, SMS and MMS in one list; MMS dates are in seconds. */
    private static final String MESSAGES = "(SELECT 'sms' AS transport_type, _id, thread_id, address, body, "
            + "date, date_sent, read, seen, type, status, protocol, locked, error_code, NULL AS sub, "
            + "NULL AS sub_cs, NULL AS m_type, NULL AS msg_box, NULL AS m_size FROM sms UNION ALL "
            + "SELECT 'mms', _id, thread_id, NULL, NULL, date * 1000, date_sent, read, seen, NULL, st, NULL, "
            + "locked, NULL, sub, sub_cs, m_type, msg_box, m_size FROM pdu)";

    private Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(android.content.Context context) {
            super(context, "mmssms.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, "
                    + "person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, "
                    + "read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, "
                    + "subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, "
                    + "sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0, creator TEXT, seen INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, "
                    + "date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, m_id TEXT, sub TEXT, "
                    + "sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER, "
                    + "m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER, resp_st INTEGER, st INTEGER, "
                    + "tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER, "
                    + "ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0, "
                    + "sub_id INTEGER DEFAULT -1, seen INTEGER DEFAULT 0, creator TEXT, text_only INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, "
                    + "seq INTEGER DEFAULT 0, ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, "
                    + "cl TEXT, ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)");
            db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, "
                    + "contact_id INTEGER, address TEXT, type INTEGER, charset INTEGER)");
            db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0, "
                    + "message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, "
                    + "snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1, archived INTEGER DEFAULT 0, "
                    + "type INTEGER DEFAULT 0, error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    private static String and(String base, String selection) {
        if (TextUtils.isEmpty(selection)) {
            return base;
        }
        return base == null ? selection : base + " AND (" + selection + ")";
    }

    /** The type an SMS box path stands for: inbox 1, sent 2, draft 3, outbox 4, failed 5, queued 6. */
    private static int box(Uri uri, String[] boxes) {
        String name = uri.getPathSegments().get(0);
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String table;
        String base = null;
        Uri notify = CHANGED[2];
        int match = MATCHER.match(uri);
        switch (match) {
            case SMS:
            case SMS_ID:
            case SMS_BOX:
            case SMS_BOX_ID:
                table = "sms";
                notify = CHANGED[0];
                if (match == SMS_BOX || match == SMS_BOX_ID) {
                    base = "type=" + box(uri, SMS_BOXES);
                }
                if (match == SMS_ID || match == SMS_BOX_ID) {
                    base = and(base, "_id=" + ContentUris.parseId(uri));
                }
                break;
            case MMS:
            case MMS_ID:
            case MMS_BOX:
            case MMS_BOX_ID:
                table = "pdu";
                notify = CHANGED[1];
                if (match == MMS_BOX || match == MMS_BOX_ID) {
                    base = "msg_box=" + box(uri, MMS_BOXES);
                }
                if (match == MMS_ID || match == MMS_BOX_ID) {
                    base = and(base, "_id=" + ContentUris.parseId(uri));
                }
                break;
            case MMS_PARTS:
                table = "part";
                base = "mid=" + uri.getPathSegments().get(0);
                notify = CHANGED[1];
                break;
            case MMS_PART:
                table = "part";
                notify = CHANGED[1];
                break;
            case MMS_PART_ID:
                table = "part";
                base = "_id=" + ContentUris.parseId(uri);
                notify = CHANGED[1];
                break;
            case MMS_ADDR:
                table = "addr";
                base = "msg_id=" + uri.getPathSegments().get(0);
                notify = CHANGED[1];
                break;
            case CONVERSATIONS:
                table = "threads";
                break;
            case CONVERSATION:
                table = MESSAGES;
                base = "thread_id=" + ContentUris.parseId(uri);
                break;
            case THREAD_ID:
                MatrixCursor thread = new MatrixCursor(new String[]{"_id"});
                SQLiteDatabase wdb = helper.getWritableDatabase();
                wdb.beginTransaction();
                try {
                    thread.addRow(new Object[]{threadId(wdb, uri.getQueryParameters("recipient"))});
                    wdb.setTransactionSuccessful();
                } finally {
                    wdb.endTransaction();
                }
                return thread;
            case CANONICAL_ADDRESSES:
                table = "canonical_addresses";
                break;
            case CANONICAL_ADDRESS:
                table = "canonical_addresses";
                base = "_id=" + ContentUris.parseId(uri);
                break;
            case DRAFT:
                table = "(SELECT _id, thread_id FROM sms WHERE type=3 UNION ALL "
                        + "SELECT _id, thread_id FROM pdu WHERE msg_box=3)";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = db.query(false, table, projection, and(base, selection), selectionArgs, null, null,
                sortOrder, uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), notify);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case SMS:
            case SMS_BOX:
                return "vnd.android.cursor.dir/sms";
            case SMS_ID:
            case SMS_BOX_ID:
                return "vnd.android.cursor.item/sms";
            case MMS:
            case MMS_BOX:
                return "vnd.android.cursor.dir/mms";
            case MMS_ID:
            case MMS_BOX_ID:
                return "vnd.android.cursor.item/mms";
            case MMS_PART_ID:
                Cursor c = helper.getReadableDatabase().rawQuery("SELECT ct FROM part WHERE _id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                try {
                    return c.moveToFirst() ? c.getString(0) : null;
                } finally {
                    c.close();
                }
            case CONVERSATIONS:
                return "vnd.android-dir/mms-sms";
            default:
                return null;
        }
    }

    /** The canonical address of a recipient: an equal phone number or the same text. */
    private static long canonicalAddress(SQLiteDatabase db, String address) {
        Cursor c = db.rawQuery("SELECT _id, address FROM canonical_addresses", null);
        try {
            while (c.moveToNext()) {
                String known = c.getString(1);
                if (address.equals(known) || (PhoneNumberUtils.isWellFormedSmsAddress(address)
                        && PhoneNumberUtils.isWellFormedSmsAddress(known) && PhoneNumberUtils.compare(address, known))) {
                    return c.getLong(0);
                }
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("address", address);
        return db.insert("canonical_addresses", null, v);
    }

    /** The thread of exactly these recipients, made if there is none. */
    private static long threadId(SQLiteDatabase db, List<String> recipients) {
        Set<Long> ids = new TreeSet<Long>();
        for (String recipient : recipients) {
            ids.add(canonicalAddress(db, recipient));
        }
        String recipientIds = TextUtils.join(" ", ids);
        Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids=?", new String[]{recipientIds});
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("recipient_ids", recipientIds);
        v.put("date", System.currentTimeMillis());
        return db.insert("threads", null, v);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        v.remove("_id");
        Uri result;
        int match = MATCHER.match(uri);
        db.beginTransaction();
        try {
            switch (match) {
                case SMS:
                case SMS_BOX:
                    if (match == SMS_BOX) {
                        v.put("type", box(uri, SMS_BOXES));
                    }
                    if (!v.containsKey("date")) {
                        v.put("date", System.currentTimeMillis());
                    }
                    if (v.getAsLong("thread_id") == null || v.getAsLong("thread_id") <= 0) {
                        String address = v.getAsString("address");
                        List<String> recipients = new ArrayList<String>();
                        recipients.add(address == null ? "" : address);
                        v.put("thread_id", threadId(db, recipients));
                    }
                    long smsId = db.insertOrThrow("sms", "body", v);
                    updateThread(db, v.getAsLong("thread_id"));
                    result = ContentUris.withAppendedId(Uri.parse("content://sms"), smsId);
                    break;
                case MMS:
                case MMS_BOX:
                    if (match == MMS_BOX) {
                        v.put("msg_box", box(uri, MMS_BOXES));
                    }
                    if (!v.containsKey("date")) {
                        v.put("date", System.currentTimeMillis() / 1000);
                    }
                    long mmsId = db.insertOrThrow("pdu", "sub", v);
                    updateThread(db, v.getAsLong("thread_id"));
                    result = ContentUris.withAppendedId(Uri.parse("content://mms"), mmsId);
                    break;
                case MMS_PARTS:
                    long mid = Long.parseLong(uri.getPathSegments().get(0));
                    v.put("mid", mid);
                    String ct = v.getAsString("ct");
                    long partId = db.insertOrThrow("part", "ct", v);
                    if (!"text/plain".equals(ct) && !"application/smil".equals(ct)) {
                        File dir = new File(getContext().getFilesDir(), "parts");
                        dir.mkdirs();
                        db.execSQL("UPDATE part SET _data=? WHERE _id=?",
                                new Object[]{new File(dir, "PART_" + partId).getPath(), partId});
                    }
                    updateThread(db, threadOf(db, mid));
                    result = ContentUris.withAppendedId(Uri.parse("content://mms/part"), partId);
                    break;
                case MMS_ADDR:
                    v.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
                    result = ContentUris.withAppendedId(uri, db.insertOrThrow("addr", "address", v));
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

    private static Long threadOf(SQLiteDatabase db, long mmsId) {
        Cursor c = db.rawQuery("SELECT thread_id FROM pdu WHERE _id=?", new String[]{String.valueOf(mmsId)});
        try {
            return c.moveToFirst() ? c.getLong(0) : null;
        } finally {
            c.close();
        }
    }

    /** A thread shows its newest message (drafts aside), its count, and whether all are read. */
    private static void updateThread(SQLiteDatabase db, Long threadId) {
        if (threadId == null) {
            return;
        }
        String t = String.valueOf(threadId);
        Cursor c = db.rawQuery("SELECT d, s, cs FROM (SELECT date AS d, body AS s, 0 AS cs FROM sms "
                + "WHERE thread_id=? AND type<>3 UNION ALL SELECT date * 1000, sub, sub_cs FROM pdu "
                + "WHERE thread_id=? AND msg_box<>3) ORDER BY d DESC LIMIT 1", new String[]{t, t});
        ContentValues v = new ContentValues();
        try {
            if (c.moveToFirst()) {
                v.put("date", c.getLong(0));
                v.put("snippet", c.getString(1));
                v.put("snippet_cs", c.isNull(2) ? 0 : c.getInt(2));
            }
        } finally {
            c.close();
        }
        if (v.size() > 0) {
            db.update("threads", v, "_id=?", new String[]{t});
        }
        db.execSQL("UPDATE threads SET "
                + "message_count=(SELECT COUNT(*) FROM sms WHERE thread_id=?1 AND type<>3)"
                + " + (SELECT COUNT(*) FROM pdu WHERE thread_id=?1 AND msg_box<>3), "
                + "read=NOT EXISTS (SELECT 1 FROM sms WHERE thread_id=?1 AND read=0 AND type=1) "
                + " AND NOT EXISTS (SELECT 1 FROM pdu WHERE thread_id=?1 AND read=0 AND msg_box=1), "
                + "error=(SELECT COUNT(*) FROM sms WHERE thread_id=?1 AND type=5), "
                + "has_attachment=EXISTS (SELECT 1 FROM part WHERE ct NOT IN ('text/plain', 'application/smil') "
                + " AND mid IN (SELECT _id FROM pdu WHERE thread_id=?1)) WHERE _id=?1", new Object[]{threadId});
    }

    private static Set<Long> threadsOf(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        Set<Long> threads = new HashSet<Long>();
        Cursor c = db.query(table, new String[]{"thread_id"}, selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                threads.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return threads;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        int match = MATCHER.match(uri);
        db.beginTransaction();
        try {
            switch (match) {
                case SMS:
                case SMS_ID:
                case SMS_BOX:
                case SMS_BOX_ID:
                case MMS:
                case MMS_ID:
                case MMS_BOX:
                case MMS_BOX_ID:
                    boolean sms = match <= SMS_BOX_ID;
                    String table = sms ? "sms" : "pdu";
                    String base = null;
                    if (match == SMS_BOX || match == SMS_BOX_ID) {
                        base = "type=" + box(uri, SMS_BOXES);
                    } else if (match == MMS_BOX || match == MMS_BOX_ID) {
                        base = "msg_box=" + box(uri, MMS_BOXES);
                    }
                    if (match == SMS_ID || match == SMS_BOX_ID || match == MMS_ID || match == MMS_BOX_ID) {
                        base = and(base, "_id=" + ContentUris.parseId(uri));
                    }
                    String where = and(base, selection);
                    Set<Long> threads = threadsOf(db, table, where, selectionArgs);
                    count = db.update(table, values, where, selectionArgs);
                    threads.addAll(threadsOf(db, table, where, selectionArgs));
                    for (Long thread : threads) {
                        updateThread(db, thread);
                    }
                    break;
                case MMS_PART_ID:
                    count = db.update("part", values, "_id=" + ContentUris.parseId(uri), null);
                    break;
                case CONVERSATION:
                    long threadId = ContentUris.parseId(uri);
                    String inThread = and("thread_id=" + threadId, selection);
                    count = db.update("sms", values, inThread, selectionArgs)
                            + db.update("pdu", values, inThread, selectionArgs);
                    updateThread(db, threadId);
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

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        int match = MATCHER.match(uri);
        db.beginTransaction();
        try {
            String smsWhere = null;
            String mmsWhere = null;
            switch (match) {
                case SMS:
                case SMS_ID:
                case SMS_BOX:
                case SMS_BOX_ID:
                    smsWhere = match == SMS_BOX || match == SMS_BOX_ID ? "type=" + box(uri, SMS_BOXES) : null;
                    if (match == SMS_ID || match == SMS_BOX_ID) {
                        smsWhere = and(smsWhere, "_id=" + ContentUris.parseId(uri));
                    }
                    smsWhere = and(smsWhere, selection);
                    if (smsWhere == null) {
                        smsWhere = "1";
                    }
                    break;
                case MMS:
                case MMS_ID:
                case MMS_BOX:
                case MMS_BOX_ID:
                    mmsWhere = match == MMS_BOX || match == MMS_BOX_ID ? "msg_box=" + box(uri, MMS_BOXES) : null;
                    if (match == MMS_ID || match == MMS_BOX_ID) {
                        mmsWhere = and(mmsWhere, "_id=" + ContentUris.parseId(uri));
                    }
                    mmsWhere = and(mmsWhere, selection);
                    if (mmsWhere == null) {
                        mmsWhere = "1";
                    }
                    break;
                case CONVERSATIONS:
                    smsWhere = mmsWhere = TextUtils.isEmpty(selection) ? "1" : selection;
                    break;
                case CONVERSATION:
                    smsWhere = mmsWhere = and("thread_id=" + ContentUris.parseId(uri), selection);
                    break;
                case MMS_PART_ID:
                    deletePartFiles(db, "_id=" + ContentUris.parseId(uri), null);
                    count = db.delete("part", "_id=" + ContentUris.parseId(uri), null);
                    db.setTransactionSuccessful();
                    return count;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            Set<Long> threads = new HashSet<Long>();
            count = 0;
            if (smsWhere != null) {
                threads.addAll(threadsOf(db, "sms", smsWhere, selectionArgs));
                count += db.delete("sms", smsWhere, selectionArgs);
            }
            if (mmsWhere != null) {
                threads.addAll(threadsOf(db, "pdu", mmsWhere, selectionArgs));
                List<Long> mmsIds = new ArrayList<Long>();
                Cursor c = db.query("pdu", new String[]{"_id"}, mmsWhere, selectionArgs, null, null, null);
                try {
                    while (c.moveToNext()) {
                        mmsIds.add(c.getLong(0));
                    }
                } finally {
                    c.close();
                }
                for (long mmsId : mmsIds) {
                    deletePartFiles(db, "mid=" + mmsId, null);
                    db.delete("part", "mid=" + mmsId, null);
                    db.delete("addr", "msg_id=" + mmsId, null);
                    count += db.delete("pdu", "_id=" + mmsId, null);
                }
            }
            for (Long thread : threads) {
                updateThread(db, thread);
            }
            db.execSQL("DELETE FROM threads WHERE _id NOT IN (SELECT thread_id FROM sms WHERE thread_id IS NOT NULL "
                    + "UNION SELECT thread_id FROM pdu WHERE thread_id IS NOT NULL)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    private static void deletePartFiles(SQLiteDatabase db, String selection, String[] selectionArgs) {
        Cursor c = db.query("part", new String[]{"_data"}, selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
        } finally {
            c.close();
        }
    }

    /** A part's data is the file its _data column names. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != MMS_PART_ID) {
            throw new FileNotFoundException(uri.toString());
        }
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT _data FROM part WHERE _id=?",
                new String[]{String.valueOf(ContentUris.parseId(uri))});
        String path;
        try {
            path = c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private void notifyChanged() {
        ContentResolver resolver = getContext().getContentResolver();
        for (Uri changed : CHANGED) {
            resolver.notifyChange(changed, null);
        }
    }
}
