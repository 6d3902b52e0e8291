/*
 * Queries on the loader's worker thread, then walks every row once and looks up a display name for
 * each number, collecting the hits in a new map. That map waits in pendingNames until
 * deliverResult on the main thread copies it into the shared numberNames just before passing the
 * cursor on, so names and rows stay in step.
 */
package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.galnovik.dialer.util.IntentUtils;

import java.util.HashMap;

/**
 * Loads the records and resolves the contact name of each number (the column numberColumn) on the
 * background thread, into the fragment's numberNames, before the cursor is delivered.
 */
class IncomingCursorLoader extends CursorLoader {
    private final HashMap<String, String> numberNames;
    private final String numberColumn;
    /**
     * volatile because loadInBackground writes it on the worker thread and deliverResult reads it
     * on the main thread.
     */
    private volatile HashMap<String, String> pendingNames;

    IncomingCursorLoader(IncomingInterceptFragment fragment, Context context, Uri uri, String[] projection, String sortOrder) {
        this(fragment.numberNames, "number", context, uri, projection, sortOrder);
    }

    IncomingCursorLoader(HashMap<String, String> numberNames, String numberColumn, Context context, Uri uri,
            String[] projection, String sortOrder) {
        super(context, uri, projection, null, null, sortOrder);
        this.numberNames = numberNames;
        this.numberColumn = numberColumn;
    }

    @Override
    public final Cursor loadInBackground() {
        final Cursor cursor = super.loadInBackground();
        if (cursor != null) {
            final HashMap<String, String> names = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                final String number = cursor.getString(cursor.getColumnIndex(numberColumn));
                // Numbers with no name are never put in the map, so each repeat of such a number
                // is looked up again.
                if (names.get(number) == null) {
                    final String name = IntentUtils.lookupDisplayName(getContext(), number);
                    if (name != null) {
                        names.put(number, name);
                    }
                }
            }
            pendingNames = names;
            // Rewinds to before the first row so the adapter's reads start from the top.
            cursor.moveToPosition(-1);
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        final HashMap<String, String> names = pendingNames;
        if (names != null) {
            // Cleared once taken, so a second delivery of the same cursor leaves numberNames
            // untouched.
            pendingNames = null;
            numberNames.clear();
            numberNames.putAll(names);
        }
        super.deliverResult(cursor);
    }
}
