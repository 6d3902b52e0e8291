/*
 * Binds blocked SMS rows, keyed by the address column instead of number: the name line shows the
 * contact name or the address, the second line shows the message body, and the date is shown with
 * both date and time.
 */
package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import java.util.Map;

/** Blocked SMS: the sender's name or number, the text and when it came. */
final class SmsAdapter extends BlackInterceptAdapter {
    SmsAdapter(Context context, Map<String, String> numberNames) {
        super(context, numberNames);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        String number = cursor.getString(cursor.getColumnIndex("address"));
        String name = numberNames.get(number);
        holder.nameView.setText(TextUtils.isEmpty(name) ? number : name);
        holder.numberView.setText(cursor.getString(cursor.getColumnIndex("body")));
        holder.dateView.setText(DateUtils.formatDateTime(context, cursor.getLong(cursor.getColumnIndex("date")),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    /**
     * Reads the address of the row at position by moving the shared cursor to that row.
     */
    String getAddress(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndex("address"));
    }
}
