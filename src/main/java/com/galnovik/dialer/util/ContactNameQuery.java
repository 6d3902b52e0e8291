/*
 * Asks the contacts provider to split a free-form name into structured-name parts. The name goes
 * in as the display_name query parameter of the complete_name URI. The first row's columns come
 * back in PARTS order, and each one that is neither null nor empty is stored under its column
 * name.
 */
package com.galnovik.dialer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a display name into the parts of a structured name row, as the contacts provider's
 * complete_name query does on the device.
 */
public final class ContactNameQuery {
    private static final Uri COMPLETE_NAME = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI,
            "complete_name");

    /**
     * The order matters: cursor column i is stored under PARTS[i].
     */
    private static final String[] PARTS = {StructuredName.PREFIX, StructuredName.GIVEN_NAME,
            StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME, StructuredName.SUFFIX};

    private ContactNameQuery() {
    }

    /** The non-empty name parts of name, keyed by their data columns; empty when none. */
    public static Map<String, String> queryNameParts(Context context, String name) {
        Map<String, String> parts = new HashMap<String, String>();
        Uri uri = COMPLETE_NAME.buildUpon()
                .appendQueryParameter(StructuredName.DISPLAY_NAME, name).build();
        Cursor cursor = context.getContentResolver().query(uri, PARTS, null, null, null);
        // A null cursor or an empty result gives an empty map, never null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < PARTS.length; i++) {
                    String part = cursor.getString(i);
                    if (part != null && part.length() > 0) {
                        parts.put(PARTS[i], part);
                    }
                }
            }
            cursor.close();
        }
        return parts;
    }
}
