/*
 * Asks the mms-sms provider's threadID uri for the thread of one or more recipients, passing each
 * one as a repeated recipient query parameter and reading the _id of the first row.
 */
package com.galnovik.message.conversation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The thread of a set of recipients from the mms-sms provider, which makes it when it is new.
 * The address may hold several recipients separated by commas.
 */
public final class ThreadIdResolver {
	private static final Uri THREAD_ID_CONTENT_URI = Uri.parse("content://mms-sms/threadID");

	private ThreadIdResolver() {
	}

	/** The thread id, or -1 when the provider gives none. */
	public static long getOrCreateThreadId(Context context, String address) {
		if (address == null) {
			return -1;
		}
		Uri.Builder builder = THREAD_ID_CONTENT_URI.buildUpon();
		// Each comma-separated part is trimmed and blank parts are skipped, e.g. "A, B," adds
		// recipient=A and recipient=B.
		for (String recipient : address.split(",")) {
			if (recipient.trim().length() > 0) {
				builder.appendQueryParameter("recipient", recipient.trim());
			}
		}
		Cursor cursor = context.getContentResolver().query(builder.build(),
				new String[] { BaseColumns._ID }, null, null, null);
		// A null cursor and an empty cursor both give -1, and once a cursor is obtained it is
		// closed on every path.
		if (cursor == null) {
			return -1;
		}
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		} finally {
			cursor.close();
		}
	}
}
