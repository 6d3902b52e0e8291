package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.galnovik.dialer.util.IntentUtils;

/**
 * Loads the records and resolves the contact name of each number on the background thread, into the
 * fragment's numberNames, before the cursor is delivered.
 */
final class IncomingCursorLoader extends CursorLoader {
    final IncomingInterceptFragment fragment;

    IncomingCursorLoader(IncomingInterceptFragment fragment, Context context, Uri uri, String[] projection, String sortOrder) {
        super(context, uri, projection, null, null, sortOrder);
        this.fragment = fragment;
    }

    @Override
    public final Cursor loadInBackground() {
        final Cursor cursor = super.loadInBackground();
        if (cursor != null) {
            fragment.numberNames.clear();
            while (cursor.moveToNext()) {
                final String number = cursor.getString(cursor.getColumnIndex("number"));
                if (fragment.numberNames.get(number) == null) {
                    final String name = IntentUtils.lookupDisplayName(getContext(), number);
                    if (name != null) {
                        fragment.numberNames.put(number, name);
                    }
                }
            }
            cursor.moveToPosition(-1);
        }
        return cursor;
    }
}
