/*
 * Static helpers for a call-log row: the call-type icon and the duration text.
 */
package com.galnovik.dialer.util;

import android.content.Context;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.galnovik.dialer.R;

public final class CallTypeIconHelper {
    /** The icon of an incoming, outgoing or missed call (CallLog.Calls types). */
    public static void setCallTypeIcon(ImageView view, int type) {
        switch (type) {
            case CallLog.Calls.OUTGOING_TYPE:
                view.setImageResource(R.drawable.dialer_call_outgoing);
                break;
            case CallLog.Calls.MISSED_TYPE:
                view.setImageResource(R.drawable.dialer_call_missed);
                break;
            // Every other type, including incoming and any type not listed here, shows the
            // incoming icon.
            default:
                view.setImageResource(R.drawable.dialer_call_incoming);
                break;
        }
    }

    /** A duration in seconds as elapsed time, e.g. 01:05. */
    public static String formatDuration(Context context, long seconds) {
        // Minutes and seconds under an hour, hours from an hour up: 65 gives 01:05, and 3725 gives
        // 1:02:05.
        return DateUtils.formatElapsedTime(seconds);
    }
}
