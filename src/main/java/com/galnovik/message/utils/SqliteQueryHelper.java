/*
 * Runs a content-resolver query with no selection or sort order and returns the cursor, which may
 * be null. If the query throws a SQLiteException whose message is exactly "unable to open database
 * file", a short toast is shown and null is returned. Any other SQLiteException is logged and
 * rethrown.
 */
package com.galnovik.message.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.galnovik.message.StringRes;

public final class SqliteQueryHelper
{
    public static Cursor query(Context ctx, ContentResolver resolver, Uri uri, String[] projection)
    {
        Cursor c = null;
        try {
            c = resolver.query(uri, projection, null, null, null);
        } catch (SQLiteException ex) {
            Log.e("SqliteWrapper", "Catch a SQLiteException when query: ", ex);
            String message = ex.getMessage();
            if (message.equals("unable to open database file")) {
                Toast.makeText(ctx, StringRes.database_unavailable, Toast.LENGTH_SHORT)
                        .show();
            } else {
                throw ex;
            }
        }
        return c;
    }
}
