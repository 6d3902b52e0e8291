/*
 * Counts the device's contacts by querying the contacts provider for only the _id column and
 * returning the cursor's row count. Any failure, including a null cursor, is caught and yields 0,
 * and the cursor is closed in finally whatever happens.
 */
package com.galnovik.cloud.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belvodor.core.Logger;

import java.util.ArrayList;

public final class ContactStore {
    private ArrayList items = new ArrayList();

    public static int count(Context context) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://com.android.contacts/contacts"),
                    new String[]{
                            "_id"
                    }, null, null, null);
            count = cursor.getCount();
            Logger.log("Get Contacts Size:%d", Integer.valueOf(count));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
