/*
 * Shows blocked incoming calls, reusing the parent's view and holder and adding the call time,
 * formatted with both date and time in the device locale.
 */
package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import java.util.Map;

/** Blocked calls: the caller's name or number, and when the call came. */
final class CallRecordAdapter extends BlackInterceptAdapter {
    CallRecordAdapter(Context context, Map<String, String> numberNames) {
        super(context, numberNames);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        String number = cursor.getString(cursor.getColumnIndex("number"));
        String name = numberNames.get(number);
        holder.nameView.setText(TextUtils.isEmpty(name) ? number : name);
        holder.numberView.setText(number);
        // The stored date is epoch milliseconds, which is how CallStateListener writes it.
        holder.dateView.setText(DateUtils.formatDateTime(context, cursor.getLong(cursor.getColumnIndex("date")),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * Reads the number of the row at position by moving the shared cursor to that row.
     */
    String getNumber(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndex("number"));
    }
}
