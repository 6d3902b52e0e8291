/*
 * A single helper that picks DateUtils flags by whether the call was today.
 */
package com.galnovik.dialer.util;

import android.content.Context;
import android.text.format.DateUtils;

public final class CallLogTimeFormatter {
    /** The time of a call made today, the date of an older one. */
    public static String formatCallTime(Context context, long millis) {
        // isToday uses the device's time zone. A call this morning shows its time; one from
        // yesterday shows a numeric date.
        int flags = DateUtils.isToday(millis) ? DateUtils.FORMAT_SHOW_TIME
                : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
        return DateUtils.formatDateTime(context, millis, flags);
    }
}
