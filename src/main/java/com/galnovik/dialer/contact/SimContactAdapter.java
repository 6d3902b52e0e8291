/*
 * Shows SIM contacts as checkable rows with a name and a number, both read by column name from the
 * cursor. For each bound row, the fragment first sets the row's checked state by cursor position,
 * and then the ContactCheckedItemView is filled. Missing names and numbers come back as empty
 * strings, never null.
 */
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

    public final String getName(int position) {
        Cursor cursor = (Cursor) getItem(position);
        String name = cursor.getString(cursor.getColumnIndex("name"));
        Logger.debug((new StringBuilder()).append("getName:").append(name)
                .toString());
        if (name == null) {
            name = "";
        }
        return name;
    }

    public final String getNumber(int position) {
        Cursor cursor = (Cursor) getItem(position);
        String number = cursor.getString(cursor.getColumnIndex("number"));
        if (number == null) {
            number = "";
        }
        return number;
    }

    /** The label imported with the name: the entry's number, as ContactMoveTask stores it. */
    public final String getLabel(int position) {
        return getNumber(position);
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        // The root of the contactCheckedItem layout must be a ContactCheckedItemView for this
        // cast.
        ContactCheckedItemView contactCheckedItemView = (ContactCheckedItemView) view;
        long id = cursor.getLong(0);
        fragment.setRowChecked(cursor.getPosition());
        String name = getName(cursor.getPosition());
        String number = getNumber(cursor.getPosition());

        contactCheckedItemView.setName(name);
        contactCheckedItemView.setNumber(number);

    }

    public final View newView(Context context, Cursor cursor,
            ViewGroup parent) {
        return LayoutInflater.from(context).inflate(
                LayoutRes.contactCheckedItem, parent, false);
    }
}
