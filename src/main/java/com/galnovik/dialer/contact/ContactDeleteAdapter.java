/*
 * Binds the rows of the delete screen. Each row reports its position and id to the fragment,
 * receives the fragment's chosen-id set so its box shows, and gets its name and first phone
 * number.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.widget.ContactCursorAdapterBase;

final class ContactDeleteAdapter extends ContactCursorAdapterBase {

    final ContactDeleteFragment fragment;

    public ContactDeleteAdapter(ContactDeleteFragment contactdeletefragment, Context context) {
        super(context);
        fragment = contactdeletefragment;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ContactCheckedItemView contactcheckeditemview = (ContactCheckedItemView) view;
        // Column 0 of PROJECTION is the contact id.
        long l = cursor.getLong(0);
        // Every bound row reports its position and contact id to the fragment.
        fragment.recordPosition(cursor.getPosition(), l);
        // Columns 2, 1 and 5 of PROJECTION are the photo id, the name and the lookup key; they go
        // with the data view to the base class's bindRow.
        int i = cursor.getInt(2);
        String s = cursor.getString(1);
        String s1 = cursor.getString(5);
        bindRow(contactcheckeditemview.dataView, i, s, s1);
        // Outside checkable mode the checked state is null, and the subtitle is cleared instead of
        // details being shown.
        contactcheckeditemview.setCheckedState(fragment.isCheckable() ? fragment.getCheckedState() : null);
        // setCheckedState must run before bindCursor, because bindName reads the set to show and
        // tick the box.
        contactcheckeditemview.bindCursor(cursor);
        // showDetails runs one phone query for each row that is bound.
        if (fragment.isCheckable())
            contactcheckeditemview.showDetails(cursor);
        else
            contactcheckeditemview.setSubtitle((String)null);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // The row is inflated against the parent without being attached, as a list adapter must
        // do. bindView casts the root of this layout to ContactCheckedItemView.
        return LayoutInflater.from(context).inflate(LayoutRes.contact_checked_item, viewgroup, false);
    }
}
