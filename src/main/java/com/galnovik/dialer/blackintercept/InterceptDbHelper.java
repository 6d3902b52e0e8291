/*
 * Opens intercept.db at version 1 and creates its four tables on first open; each table has an
 * autoincrement _id, which the cursor adapters read. onUpgrade is empty, so raising the version
 * changes no existing table and adds none.
 */
package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * intercept.db of InterceptProvider: blocked incoming calls, the blacklist (min_match is the key
 * its numbers are matched by), blocked SMS and keywords.
 */
final class InterceptDbHelper extends SQLiteOpenHelper {

    InterceptDbHelper(Context context) {
        super(context, "intercept.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE incoming_call (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER)");
        db.execSQL("CREATE TABLE blacklist (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, min_match TEXT, "
                + "name TEXT, note TEXT, type INTEGER)");
        // read defaults to 0, so a newly inserted SMS counts as unread unless the insert sets the
        // column.
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, date INTEGER, body TEXT, "
                + "read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE keyword (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
