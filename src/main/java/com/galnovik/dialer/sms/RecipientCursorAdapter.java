/*
 * Binds each conversation row into an SmsCheckedItemView, showing the contact name or raw address,
 * the formatted date and the body. To find the name, it takes the first id in column 3 and looks
 * it up in the address and name maps that RecipientCursorLoader fills on the fragment.
 */
package com.galnovik.dialer.sms;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.belvodor.io.DateFormatter;
import com.galnovik.dialer.LayoutRes;

/*
 * an adapter for sms recipients
 */
final class RecipientCursorAdapter extends CursorAdapter {
    final SmsMultiChoiceFragment fragment;

    public RecipientCursorAdapter(SmsMultiChoiceFragment smsMultiChoiceFragment,
            Context context) {
        // Starts with no cursor and no auto-requery; SmsMultiChoiceFragment supplies cursors
        // through changeCursor.
        super(context, null, false);
        this.fragment = smsMultiChoiceFragment;
    }

    public final long getThreadId(int position) {
        Cursor c = (Cursor) getItem(position);
        String idStr = c.getString(3);
        // Example: a column value of "12 40" gives 12, since only the first space-separated id is
        // used; a non-numeric first token throws NumberFormatException.
        long r = Long.parseLong(idStr.split(" ")[0]);
        return r;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        SmsCheckedItemView itemView = (SmsCheckedItemView) view;

        long date = cursor.getLong(2);
        String body = cursor.getString(1);
        String idStr = cursor.getString(3);
        String[] ids = idStr.split(" ");
        long threadId = Long.parseLong(ids[0]);
        String addr = (String) fragment.addressById.get(threadId);
        String contactName = (String) fragment.contactNameByAddress.get(addr);
        // When an address has no resolved contact name, the row shows the address itself.
        itemView.nameText.setText(contactName == null ? addr : contactName);
        itemView.dateText.setText(DateFormatter.formatDate(context, date));
        itemView.bodyText.setText(body);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.sms_checked_item,
                parent, false);
        return view;
    }
}
