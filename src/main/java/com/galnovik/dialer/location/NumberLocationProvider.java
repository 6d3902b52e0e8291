/*
 * Serves read-only queries over five tables of a prebuilt SQLite file, which is copied from the
 * app assets when the provider starts. onCreate copies the file and only then creates the
 * LocationDbHelper; if copying fails, the helper stays null and every query returns null. For a
 * query, uriMatcher turns the URI into a code. That code picks the table and its projection map,
 * and item URIs add a WHERE on the last path segment before SQLiteQueryBuilder runs against the
 * readable database. getType answers from the same codes, while insert, update and delete always
 * throw.
 */
package com.galnovik.dialer.location;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class NumberLocationProvider extends ContentProvider {

    /**
     * Each table is registered twice: the bare path (codes 100 to 500) for the whole table, and
     * path/# (101 to 501) for one row. # accepts only digits, so areacode/abc yields NO_MATCH, and
     * both getType and query then throw IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Projection maps list the exposed columns, each mapped to itself. SQLiteQueryBuilder selects
     * all mapped columns for a null projection and fails on a plain requested column missing from
     * the map; query catches that failure and returns a null cursor.
     */
    private static final HashMap areaProjection;
    private static final HashMap countryProjection;
    private static final HashMap locationProjection;
    private static final HashMap operatorProjection;
    private static final HashMap specialNumberProjection;
    /**
     * Null until onCreate has copied the database successfully; query checks it before anything
     * else.
     */
    private LocationDbHelper dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "areacode", 100);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "areacode/#", 101);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "countrycode", 200);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "countrycode/#", 201);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "location", 300);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "location/#", 301);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "operator", 400);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "operator/#", 401);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "specialnumber", 500);
        uriMatcher.addURI("com.galnovik.os.location.numberlocation.provider", "specialnumber/#", 501);

        areaProjection = new HashMap();
        areaProjection.put("area", "area");
        areaProjection.put("code", "code");

        countryProjection = new HashMap();
        countryProjection.put("code", "code");
        countryProjection.put("country", "country");

        locationProjection = new HashMap();
        locationProjection.put("number", "number");
        locationProjection.put("type", "type");
        locationProjection.put("area", "area");
        
        operatorProjection = new HashMap();
        operatorProjection.put("id", "id");
        operatorProjection.put("ip", "ip");
        operatorProjection.put("name", "name");
        
        specialNumberProjection = new HashMap();
        specialNumberProjection.put("name", "name");
        specialNumberProjection.put("number", "number");
    }

    /**
     * Nothing to set up here; the work happens in onCreate, where getContext is available.
     */
    public NumberLocationProvider() {
    }
    
    // Copies the bundled database from the assets unless a file of the same size is already in place.
    private boolean copyDatabaseFromAssets() {
        InputStream databaseStream = null;
        OutputStream databaseOutputStream = null;
        try {
            AssetManager assetManager = getContext().getAssets();
            // The asset stream is opened first so that its size can be compared with the installed
            // copy.
            databaseStream = assetManager.open("location.db");
            File dbFile = getContext().getDatabasePath("location.db");
            // File.length() is 0 for a missing file, so a first install copies unless available()
            // also reports 0. When the two sizes match, the existing file is kept without
            // comparing contents.
            if (dbFile.length() == databaseStream.available()) {
                return true;
            }
            // A stale file of another size is removed and rewritten. On first install the parent
            // directory may not exist yet, so it is created.
            if (dbFile.exists()) {
                dbFile.delete(); 
            } else {
                File dir = dbFile.getParentFile();
                dir.mkdirs();
            }
            dbFile.createNewFile();

            databaseOutputStream = new FileOutputStream(dbFile);
            // Copies in 64 KiB chunks until read stops returning bytes.
            byte[] buffer = new byte[65536];
            int length = 0;
            while ((length = databaseStream.read(buffer)) > 0)
                databaseOutputStream.write(buffer, 0, length);
            return true;
        } catch (Exception e) {
            // Any failure is logged and reported as false, which makes onCreate skip creating
            // dbHelper.
            Log.e("NumberLocationProvider", e.toString());
            return false;
        } finally {
            // Output is closed before input, each in its own try, so a failure closing one stream
            // still lets the other close.
            try {
                if (databaseOutputStream != null)
                    databaseOutputStream.close();
            } catch (Exception e) {
            }
            try {
                if (databaseStream != null)
                    databaseStream.close();
            } catch (Exception e) {
            }
        }
        
    }

    /**
     * The provider is read-only: delete, insert and update all throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not allowed!");
    }

    @Override
    public String getType(Uri uri) {
        // Codes ending in 00 give the dir MIME type of a whole table, and codes ending in 01 give
        // the item type of one row. Anything unmatched falls through to the throw.
        switch (uriMatcher.match(uri)) {
        case 100:
            return "vnd.android.cursor.dir/vnd.geak.dialer.location.areacode";
        case 101:
            return "vnd.android.cursor.item/vnd.geak.dialer.location.areacode";
        case 200:
            return "vnd.android.cursor.dir/vnd.geak.dialer.location.countrycode";
        case 201:
            return "vnd.android.cursor.item/vnd.geak.dialer.location.countrycode";
        case 300:
            return "vnd.android.cursor.dir/vnd.geak.dialer.location.location";
        case 301:
            return "vnd.android.cursor.item/vnd.geak.dialer.location.location";
        case 400:
            return "vnd.android.cursor.dir/vnd.geak.dialer.location.operator";
        case 401:
            return "vnd.android.cursor.item/vnd.geak.dialer.location.operator";
        case 500:
            return "vnd.android.cursor.dir/vnd.geak.dialer.location.specialnumber";
        case 501:
            return "vnd.android.cursor.item/vnd.geak.dialer.location.specialnumber";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not allowed!");
    }

    @Override
    public boolean onCreate() {
        // The copy has to finish before the helper is built, since the helper opens the copied
        // file. The copy result is also reported as the load result.
        boolean created = copyDatabaseFromAssets();
        if (created)
            dbHelper = new LocationDbHelper(getContext());
        return created;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a database, for example after a failed copy, callers get null instead of a
        // cursor.
        if (dbHelper == null)
            return null;
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
        case 100:
            qb.setTables("area_code");
            qb.setProjectionMap(areaProjection);
            break;
        case 101:
            qb.setTables("area_code");
            qb.setProjectionMap(areaProjection);
            // The last segment is digits only because of #. area_code and special_number wrap it
            // in quotes so it is compared as text: areacode/010 gives code='010' and keeps the
            // leading zero. The other item URIs append it as a bare number literal.
            // SQLiteQueryBuilder ANDs this clause with the caller's selection.
            qb.appendWhere("code='" + uri.getLastPathSegment() + "'");
            break; 
        case 200:
            qb.setTables("country_code");
            qb.setProjectionMap(countryProjection);
            break;
        case 201:
            qb.setTables("country_code");
            qb.setProjectionMap(countryProjection);
            qb.appendWhere("code=" + uri.getLastPathSegment());
            break;
        case 300:
            qb.setTables("number_location");
            qb.setProjectionMap(locationProjection);
            break;
        case 301:
            qb.setTables("number_location");
            qb.setProjectionMap(locationProjection);
            qb.appendWhere("number=" + uri.getLastPathSegment());
            break;
        case 400:
            qb.setTables("operator");
            qb.setProjectionMap(operatorProjection);
            break;
        case 401:
            qb.setTables("operator");
            qb.setProjectionMap(operatorProjection);
            qb.appendWhere("id=" + uri.getLastPathSegment());
            break;
        case 500:
            qb.setTables("special_number");
            qb.setProjectionMap(specialNumberProjection);
            break;
        case 501:
            qb.setTables("special_number");
            qb.setProjectionMap(specialNumberProjection);
            qb.appendWhere("number='" + uri.getLastPathSegment() + "'");
            break; 
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Group, having, sort order and limit are all passed as null, so the caller's
            // sortOrder is not applied and rows come back in no requested order.
            c = qb.query(db, projection, selection, selectionArgs, null, null, null, null);
            // Registers the URI so that observers of it can be told when its data changes.
            if (c != null)
                c.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            // Query failures, such as an unknown projection column or invalid selection SQL, are
            // logged and returned as null, the same result as a missing database.
            Log.e("NumberLocationProvider", e.toString());
            c = null;
        }

        return c;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not allowed!");
    }

}
