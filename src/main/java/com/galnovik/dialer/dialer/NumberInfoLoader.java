/*
 * Loads the result of DialerDatabaseHelper's queryContacts for the number fixed at construction,
 * through the loader's loadInBackground.
 */
package com.galnovik.dialer.dialer;

import android.content.Context;

import com.galnovik.dialer.data.DialerDatabaseHelper;
import com.galnovik.dialer.data.ObservableCursorLoader;

final class NumberInfoLoader extends ObservableCursorLoader {
	private final String number;

	NumberInfoLoader(Context context, String s) {
		super(context);
		number = s;
	}

	@Override
	public final Object loadInBackground() {
		return DialerDatabaseHelper.getInstance().queryContacts(number);
	}
}
