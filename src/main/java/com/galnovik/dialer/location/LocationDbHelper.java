/*
 * Opens the prebuilt location.db at the app's database path as version 1. No tables are created or
 * migrated here, because NumberLocationProvider copies the finished file to that same path before
 * building this helper.
 */
package com.galnovik.dialer.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LocationDbHelper extends SQLiteOpenHelper {
    
    LocationDbHelper(Context context) {
        super(context, context.getDatabasePath("location.db").getAbsolutePath(), null, 1);
    }
    

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
