/*
 * Binds call-log cursor rows into detail rows: a type icon, the formatted time, a label for the
 * number, a direction-and-duration text and, on multi-SIM devices, a SIM icon. Columns are read by
 * position in the order CallLogProjections lists them: 0 _id, 1 number, 2 type, 3 date, 4
 * duration, 5 subscription. The adapter starts with no cursor and with auto-requery on, so rows
 * appear only after a cursor is supplied. Rows whose _id is 0 are disabled.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.telephony.DialerSettings;
import com.galnovik.dialer.util.CallLogTimeFormatter;
import com.galnovik.dialer.util.CallTypeIconHelper;
import com.galnovik.dialer.util.ContactUtils;

final class CallLogAdapter extends CursorAdapter {

    final CallDetailFragment fragment;
    private final Context context;

    public CallLogAdapter(CallDetailFragment fragment, Context context) {
        super(context, null, true);
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * CursorAdapter's getItem moves the cursor to the position, or returns null when there is no
     * cursor, so this returns null instead of throwing.
     */
    public final String getNumber(int position) {
        Cursor cursor = (Cursor) getItem(position);
        String number = cursor == null ? null : cursor.getString(1);
        return number;
    }

    /**
     * Returning false makes the list ask isEnabled for each row.
     */
    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        View subdivider = view.findViewById(IdRes.subdivider);
        long date = cursor.getLong(3);
        int id = cursor.getInt(0);
        subdivider.setVisibility(View.VISIBLE);
        int type = cursor.getInt(2);
        long duration = cursor.getLong(4);
        String number = cursor.getString(1);

        TextView countdownView = (TextView) view
                .findViewById(IdRes.callDate);
        TextView numberView = (TextView) view.findViewById(IdRes.callNumber);
        TextView durationView = (TextView) view
                .findViewById(IdRes.callDuration);
        ImageView iconView = (ImageView) view.findViewById(IdRes.callTypeIcon);
        ImageView simView = (ImageView) view.findViewById(IdRes.simIcon);

        CallTypeIconHelper.setCallTypeIcon(iconView, type);
        countdownView.setText(CallLogTimeFormatter.formatCallTime(this.context, date));
        numberView.setText(ContactUtils.getLabelForNumber(this.context, number));

        String info = null;
        String durationLable = CallTypeIconHelper.formatDuration(context, duration);
        // A missed call with duration 0 shows only the no-duration string, while an incoming call
        // of 65 seconds shows the with-duration string followed by the formatted 65 seconds. Any
        // other type leaves info null, which clears the text.
        switch (type) {
        case Calls.INCOMING_TYPE:
            info = duration > 0 ? context.getString(StringRes.incomingWithDuration)
                    + durationLable : context.getString(StringRes.incomingNoDuration);
            break;
        case Calls.OUTGOING_TYPE:
            info = duration > 0 ? context.getString(StringRes.outgoingWithDuration)
                    + durationLable : context.getString(StringRes.outgoingNoDuration);
            break;
        case Calls.MISSED_TYPE:
            info = duration > 0 ? context.getString(StringRes.missedWithDuration)
                    + durationLable : context.getString(StringRes.missedNoDuration);
        }
        durationView.setText(info);

        int iconRes;
        // On single-SIM devices the SIM icon's visibility stays as inflated. Subscription 0 shows
        // the first SIM icon and any other valid value the second, while an invalid value hides
        // the icon.
        if (DialerSettings.isMultiSim) {
            int subscription = cursor.getInt(5);
            if (!DialerSettings.isValidSubscription(subscription)) {
                simView.setVisibility(View.GONE);
            } else {
                if (subscription == 0) {
                    iconRes = IconRes.sim1;
                } else {
                    iconRes = IconRes.sim2;
                }
                simView.setVisibility(View.VISIBLE);
                simView.setImageResource(iconRes);
            }
        }
    }

    /**
     * A row is enabled only when a cursor exists and its _id column is non-zero.
     */
    public final boolean isEnabled(int position) {
        boolean result;
        Cursor cursor = (Cursor) getItem(position);
        if (cursor != null) {
            int i = cursor.getInt(0);
            if (i != 0) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public final View newView(Context context, Cursor cursor,
            ViewGroup parent) {
        return LayoutInflater.from(context).inflate(
                LayoutRes.callDetailItem, parent, false);
    }
}
