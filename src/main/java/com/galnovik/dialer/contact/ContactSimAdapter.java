/*
 * Binds checkable contact rows for ContactSimFragment. Each bind reports the row's position and id
 * to the fragment, then loads a photo with the name and lookup key as the avatar fallback. The
 * query is highlighted and the snippet shown only in search mode.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.widget.ContactCursorAdapterBase;

final class ContactSimAdapter extends ContactCursorAdapterBase {
    final ContactSimFragment fragment;

    public ContactSimAdapter(ContactSimFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ContactCheckedItemView contactlistitemview = (ContactCheckedItemView) view;
        long l = cursor.getLong(0);
        // Runs on every bind, so the fragment sees each drawn position together with the id from
        // column 0.
        fragment.onItemBound(cursor.getPosition(), l);
        int i = cursor.getInt(2);
        String name = cursor.getString(1);
        String lookupKey = cursor.getString(5);
        loadPhoto(contactlistitemview.photoView, i, name, lookupKey);
        contactlistitemview
                .setHighlight(fragment.isSearchMode() ? fragment
                        .getQuery()
                        : null);
        contactlistitemview.bindName(cursor);
        if (fragment.isSearchMode()) {
            contactlistitemview.bindSnippet(cursor);
        } else {
            contactlistitemview.setSnippet(null);
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor,
            ViewGroup viewgroup) {
        return LayoutInflater.from(context).inflate(
                LayoutRes.contact_checked_item, viewgroup, false);
    }
}
