/*
 * Stand-in for the device's SIM phone book (authority icc, content://icc/adn), which Robolectric
 * does not have: the SIM's abbreviated dialling numbers over SQLite. As on the device, a query gives
 * name, number, emails and _id (the entry's index, from 0); an insert takes "tag" (the name),
 * "number" and "emails"; a delete names the entry by tag and number ("tag='..' AND number='..'"),
 * which the provider itself parses.
 */
package standin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IccProvider extends ContentProvider {
    private static final Uri ADN = Uri.parse("content://icc/adn");
    private static final int ADN_ALL = 1, ADN_SUB = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final Pattern TERM = Pattern.compile("(\\w+)\\s*=\\s*'((?:[^']|'')*)'");

    /** An entry by its name and number; a missing one is empty text. */
    private static final String ENTRY = "COALESCE(name, '')=? AND COALESCE(number, '')=?";

    private static String text(String s) {
        return s == null ? "" : s;
    }

    static {
        MATCHER.addURI("icc", "adn", ADN_ALL);
        // Every subId shares the one adn table here, and the number in the URI is never read; on a
        // device, the adn/subId/# URI reaches the SIM of that subscription.
        MATCHER.addURI("icc", "adn/subId/#", ADN_SUB);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "icc_adn.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, "
                        + "emails TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static void check(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        // The SIM answers with its whole book; it takes no selection. As on the device, _id is the
        // entry's index in the book, from 0.
        return helper.getReadableDatabase().query("adn", new String[]{"name", "number", "emails",
                "(SELECT COUNT(*) FROM adn b WHERE b._id < adn._id) AS _id"}, null, null, null, null, "adn._id");
    }

    @Override
    public String getType(Uri uri) {
        check(uri);
        return "vnd.android.cursor.dir/sim-contact";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        ContentValues row = new ContentValues();
        row.put("name", values.getAsString("tag"));
        row.put("number", values.getAsString("number"));
        row.put("emails", values.getAsString("emails"));
        long id = helper.getWritableDatabase().insert("adn", null, row);
        getContext().getContentResolver().notifyChange(ADN, null);
        return ContentUris.withAppendedId(ADN, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        ContentValues row = new ContentValues();
        row.put("name", values.getAsString("newTag"));
        row.put("number", values.getAsString("newNumber"));
        int count = helper.getWritableDatabase().update("adn", row, ENTRY,
                new String[]{text(values.getAsString("tag")), text(values.getAsString("number"))});
        getContext().getContentResolver().notifyChange(ADN, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        String tag = null;
        String number = null;
        Matcher m = TERM.matcher(selection == null ? "" : selection);
        while (m.find()) {
            String value = m.group(2).replace("''", "'");
            if ("tag".equals(m.group(1))) {
                tag = value;
            } else if ("number".equals(m.group(1))) {
                number = value;
            }
        }
        int count = helper.getWritableDatabase().delete("adn", ENTRY, new String[]{text(tag), text(number)});
        getContext().getContentResolver().notifyChange(ADN, null);
        return count;
    }
}
