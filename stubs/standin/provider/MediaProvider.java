/*
 * Stand-in for the device's media store (authority media, MediaStore), which Robolectric does not
 * have: the files table of a volume over SQLite, with the images, audio and video views of it, as
 * the file manager queries them (content://media/external/file, .../images/media,
 * .../audio/media, .../video/media, each with /#). A new row takes its name, title, size, date
 * and media type from its file and URI, as the scanner would; deleting a row deletes its file, as
 * on the device. The apps' projections, selections and sort orders go to SQLite as given.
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
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private static final int FILES = 1, FILES_ID = 2, IMAGES = 3, IMAGES_ID = 4, AUDIO = 5, AUDIO_ID = 6,
            VIDEO = 7, VIDEO_ID = 8;
    /** The media_type of each kind: MediaStore.Files.FileColumns. */
    private static final int TYPE_NONE = 0, TYPE_IMAGE = 1, TYPE_AUDIO = 2, TYPE_VIDEO = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Any volume name matches these patterns, and every volume lands in the one files table of
        // external.db, whereas on the device the internal and external volumes keep separate
        // databases.
        MATCHER.addURI("media", "*/file", FILES);
        MATCHER.addURI("media", "*/file/#", FILES_ID);
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGES_ID);
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "*/video/media", VIDEO);
        MATCHER.addURI("media", "*/video/media/#", VIDEO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "external.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
                        + "_size INTEGER, _display_name TEXT, mime_type TEXT, title TEXT, date_added INTEGER, "
                        + "date_modified INTEGER, media_type INTEGER DEFAULT 0, parent INTEGER, width INTEGER, "
                        + "height INTEGER, duration INTEGER, artist TEXT, album TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The media type a URI stands for, or -1 for all files. */
    private static int mediaType(int match) {
        switch (match) {
            case IMAGES:
            case IMAGES_ID:
                return TYPE_IMAGE;
            case AUDIO:
            case AUDIO_ID:
                return TYPE_AUDIO;
            case VIDEO:
            case VIDEO_ID:
                return TYPE_VIDEO;
            case FILES:
            case FILES_ID:
                return -1;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    private static String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        int type = mediaType(match);
        String base = type < 0 ? null : "media_type=" + type;
        if (match == FILES_ID || match == IMAGES_ID || match == AUDIO_ID || match == VIDEO_ID) {
            String id = "_id=" + ContentUris.parseId(uri);
            base = base == null ? id : base + " AND " + id;
        }
        if (TextUtils.isEmpty(selection)) {
            return base;
        }
        return base == null ? selection : base + " AND (" + selection + ")";
    }

    private static Uri root(Uri uri) {
        return Uri.parse("content://media/" + uri.getPathSegments().get(0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(false, "files", projection, where(uri, selection),
                selectionArgs, null, null, sortOrder, uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), root(uri));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For an item URI this gives the row's mime_type, as on the device; for a collection URI
        // this stub gives the first row's mime_type, or null when there is none, where MediaStore
        // gives the collection's vnd.android.cursor.dir type.
        Cursor c = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static String mimeOf(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the name, title, size, modified date, MIME type and media type are taken from the
        // path; the width, height, duration, artist and album that the device's scanner reads from
        // the file's contents stay as the caller gave them, or null.
        ContentValues v = new ContentValues(values);
        v.remove("_id");
        String path = v.getAsString("_data");
        int type = mediaType(MATCHER.match(uri));
        if (path != null) {
            File file = new File(path);
            String name = file.getName();
            if (!v.containsKey("_display_name")) {
                v.put("_display_name", name);
            }
            if (!v.containsKey("title")) {
                v.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
            }
            if (!v.containsKey("_size")) {
                v.put("_size", file.length());
            }
            if (!v.containsKey("date_modified")) {
                v.put("date_modified", file.lastModified() / 1000);
            }
            if (!v.containsKey("mime_type")) {
                v.put("mime_type", mimeOf(path));
            }
        }
        if (!v.containsKey("date_added")) {
            v.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (type < 0 && !v.containsKey("media_type")) {
            String mime = v.getAsString("mime_type");
            type = mime == null ? TYPE_NONE : mime.startsWith("image/") ? TYPE_IMAGE
                    : mime.startsWith("audio/") ? TYPE_AUDIO : mime.startsWith("video/") ? TYPE_VIDEO : TYPE_NONE;
        }
        if (type >= 0) {
            v.put("media_type", type);
        }
        long id = helper.getWritableDatabase().insertOrThrow("files", "_data", v);
        getContext().getContentResolver().notifyChange(root(uri), null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(root(uri), null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(uri, selection);
        Cursor c = db.query("files", new String[]{"_data"}, where, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                if (c.getString(0) != null && new File(c.getString(0)).isFile()) {
                    new File(c.getString(0)).delete();
                }
            }
        } finally {
            c.close();
        }
        int count = db.delete("files", where, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(root(uri), null);
        }
        return count;
    }
}
