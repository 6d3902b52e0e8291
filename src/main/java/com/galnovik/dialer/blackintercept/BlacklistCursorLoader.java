/*
 * Loads the blacklist cursor and, on the background thread, resolves a display name for each
 * number in it. The names wait in a volatile field and are copied into the fragment's shared
 * numberNames map only in deliverResult, so the map changes as the new cursor is handed over.
 */
package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

import com.galnovik.dialer.util.IntentUtils;

final class BlacklistCursorLoader extends CursorLoader {
    final BlacklistFragment fragment;
    private volatile HashMap<String, String> pendingNames;

    BlacklistCursorLoader(BlacklistFragment fragment, Context context, Uri uri) {
        super(context, uri, null, null, null, null);
        this.fragment = fragment;
    }

    @Override
    public final Cursor loadInBackground() {
        final Cursor cursor = super.loadInBackground();
        if (cursor != null) {
            final HashMap<String, String> names = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                final int columnIndex =
                    cursor.getColumnIndex("number");
                final String number = cursor.getString(columnIndex);
                // Each number is looked up once per load, but numbers with no matching name never
                // enter the map, so a repeated unknown number is looked up again.
                if (names.get(number) == null) {
                    final String name =
                        IntentUtils.lookupDisplayName(
                                getContext(), number);
                    if (name != null) {
                        names.put(number, name);
                    }
                }
            }
            pendingNames = names;
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        final HashMap<String, String> names = pendingNames;
        if (names != null) {
            // Cleared so that a later delivery without a fresh background load keeps the current
            // names instead of reapplying stale ones.
            pendingNames = null;
            fragment.numberNames.clear();
            fragment.numberNames.putAll(names);
        }
        super.deliverResult(cursor);
    }
}
