package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.net.Uri;

/** IncomingCursorLoader for the blocked SMS: the sender is the column address. */
final class SmsCursorLoader extends IncomingCursorLoader {

    SmsCursorLoader(SmsInterceptFragment fragment, Context context, Uri uri, String[] projection, String sortOrder) {
        super(fragment.numberNames, "address", context, uri, projection, sortOrder);
    }
}
