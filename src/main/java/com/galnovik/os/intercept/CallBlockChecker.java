/*
 * Wraps a content provider's blacklist table with static helpers to insert a number, delete a row
 * by id and look numbers up. Lookups trim the number to its last 11 characters and query the
 * min_match column with that value, so matching depends on the provider storing min_match in the
 * same form.
 */
package com.galnovik.os.intercept;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public final class CallBlockChecker implements BaseColumns {
	public static final Uri BASE_URI = Uri
			.parse("content://com.galnovik.mobileos.dialer.blackintercept");
	public static final Uri BLACKLIST_URI = Uri.withAppendedPath(BASE_URI,
			"blacklist");

	public static int deleteById(Context context, long id) {
		return context.getContentResolver().delete(
				ContentUris.withAppendedId(BLACKLIST_URI, id), null, null);
	}

	public static Uri insertNumber(Context context, final String str) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("number", str);
		return context.getContentResolver().insert(BLACKLIST_URI,
				localContentValues);
	}

	// Keeps only the last 11 digits of the number for matching.
	private static String toMinMatch(String number) {
		// Example: "+8613812345678" has 14 characters, so i is 3 and the result is "13812345678";
		// numbers of 11 or fewer characters come back unchanged.
		int i = number.length() - 11;
		if (i > 0) {
			number = number.substring(i);
		}
		return number;
	}

	public static boolean isBlocked(Context context, String numberString) {
		boolean empty = false;

		// The result is held in empty; null or empty input returns false without a query.
		if (TextUtils.isEmpty(numberString)) {
			empty = false;
		} else {
			String minMatch = toMinMatch(numberString);
			Cursor cursor = context
					.getContentResolver().query(BLACKLIST_URI, null,
					"min_match = ?", new String[] {
						minMatch }, null);
			// A null cursor counts as no match.
			if (cursor != null) {
				int count = cursor.getCount();
				cursor.close();
				if (count > 0) {
					empty = true;
				}
			}
		}
		return empty;
	}

	public static long findIdByNumber(Context context, String numberString) {
		long id = -1;

		// Null or empty input returns -1, which is also the result when no row matches or the
		// cursor is null.
		if (TextUtils.isEmpty(numberString)) {
			id = -1;
		} else {
			String minMatch = toMinMatch(numberString);
			Cursor cursor = context
					.getContentResolver().query(BLACKLIST_URI, null,
					"min_match = ?", new String[] {
						minMatch }, null);
			if (cursor != null) {
				// Only the first row's _id is read, so with duplicate entries for one number the
				// result is whichever row the provider returns first.
				if (cursor.moveToNext()) {
					id = cursor.getLong(cursor.getColumnIndex("_id"));
				}
				cursor.close();
			}
		}
		return id;
	}
}
