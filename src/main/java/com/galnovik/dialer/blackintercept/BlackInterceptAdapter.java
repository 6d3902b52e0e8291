/*
 * Binds blacklist cursor rows to intercept_list_item views, showing the contact name from the
 * numberNames map, or the number itself when no name is known. The map is only read here, so
 * binding never queries contacts. CallRecordAdapter and SmsAdapter reuse newView and its holder
 * and replace only bindView.
 */
package com.galnovik.dialer.blackintercept;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.galnovik.dialer.R;

import java.util.Map;

/** The blacklist: each number with its contact's name. */
class BlackInterceptAdapter extends CursorAdapter {
    final Map<String, String> numberNames;

    BlackInterceptAdapter(Context context, Map<String, String> numberNames) {
        // Starts with no cursor and flags 0, so there is no auto-requery and no content observer;
        // rows appear only once a cursor is swapped in.
        super(context, null, 0);
        this.numberNames = numberNames;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.intercept_list_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder();
        holder.nameView = (android.widget.TextView) view.findViewById(R.id.intercept_name);
        holder.numberView = (android.widget.TextView) view.findViewById(R.id.intercept_number);
        holder.dateView = (android.widget.TextView) view.findViewById(R.id.intercept_date);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        String number = cursor.getString(cursor.getColumnIndex("number"));
        String name = numberNames.get(number);
        holder.nameView.setText(TextUtils.isEmpty(name) ? number : name);
        holder.numberView.setText(number);
        // Blacklist rows carry no date column, so the date view is hidden.
        holder.dateView.setVisibility(View.GONE);
    }

    /**
     * getItem moves the adapter's cursor to position, so this reads the _id of that row.
     */
    long getRowId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }
}
