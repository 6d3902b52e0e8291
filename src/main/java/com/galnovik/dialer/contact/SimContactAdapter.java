package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodor.log.Logger;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.widget.ContactCursorAdapterBase;

final class SimContactAdapter extends ContactCursorAdapterBase {

    final SimMultiChoiceFragment fragment;

    public SimContactAdapter(SimMultiChoiceFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public final String getName(int paramInt) {
        // getItem moves the cursor to that row. A null name becomes "" so the row never shows
        // null.
        Cursor cursor = (Cursor) getItem(paramInt);
        String name = cursor.getString(cursor.getColumnIndex("name"));
        Logger.debug((new StringBuilder()).append("getName:").append(name)
                .toString());
        if (name == null) {
            name = "";
        }
        return name;
    }

    public final String getNumber(int paramInt) {
        Cursor cursor = (Cursor) getItem(paramInt);
        String number = cursor.getString(cursor.getColumnIndex("number"));
        if (number == null) {
            number = "";
        }
        return number;
    }

    /** The label imported with the name: the entry's number, as ContactMoveTask stores it. */
    public final String getLabel(int paramInt) {
        return getNumber(paramInt);
    }

    public final void bindView(View view, Context context, Cursor paramCursor) {
        ContactCheckedItemView contactCheckedItemView = (ContactCheckedItemView) view;
        long id = paramCursor.getLong(0);
        // Lets the fragment apply this row's checked state before text is bound.
        fragment.setRowChecked(paramCursor.getPosition());
        // Looked up by the cursor's own position, so the cursor stays on the row being bound.
        String name = getName(paramCursor.getPosition());
        String number = getNumber(paramCursor.getPosition());

        contactCheckedItemView.setName(name);
        contactCheckedItemView.setNumber(number);

    }

    public final View newView(Context context, Cursor paramCursor,
            ViewGroup paramViewGroup) {
        return LayoutInflater.from(context).inflate(
                LayoutRes.contactCheckedItem, paramViewGroup, false);
    }
}
