/*
 * List adapter for choosing a contact. Rows are inflated from the shared contact item layout and
 * bound from a single cursor, with photos loaded by id through the shared ContactPhotoManager. In
 * the fragment's search mode the query is highlighted and the name and snippet come from the
 * cursor; otherwise only the plain name is shown and the snippet is cleared.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.photo.ContactPhotoManager;

final class ContactPickerAdapter extends CursorAdapter {
    final ContactPickerFragment fragment;
    private final ContactPhotoManager photoLoader;

    public ContactPickerAdapter(ContactPickerFragment fragment,
            Context context) {
        // Starts with no cursor, so rows arrive through changeCursor; the true flag is
        // CursorAdapter's auto-requery option.
        super(context, null, true);
        photoLoader = ContactPhotoManager.getInstance();
        this.fragment = fragment;
    }

    /**
     * Builds the lookup URI from the column 0 id and the column 5 lookup key of the row at the
     * position.
     */
    public final Uri getLookupUri(int i) {
        Cursor cursor = (Cursor) getItem(i);
        long l = cursor.getLong(0);
        String s = cursor.getString(5);
        return ContactsContract.Contacts.getLookupUri(l, s);
    }

    public final void pauseImages() {
        photoLoader.pause();
    }

    public final void resumeImages() {
        photoLoader.resume();
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ContactListItemView contactlistitemview = (ContactListItemView) view;
        int i = cursor.getInt(2);
        photoLoader.loadPhoto(contactlistitemview.photoView, i);
        if (fragment.searchMode) {
            contactlistitemview.setHighlight(fragment.query);
            contactlistitemview.bindName(cursor);
            contactlistitemview.bindSnippet(cursor);
        } else {
            contactlistitemview.nameView.setText(cursor.getString(1));
            contactlistitemview.setSnippet(null);
        }
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        // The photo cache is refreshed only when the new cursor has rows, and before the base
        // class swaps it in.
        if (cursor != null && cursor.getCount() > 0) {
            photoLoader.refresh();
        }
        super.changeCursor(cursor);
    }

    @Override
    public final View newView(Context context, Cursor cursor,
            ViewGroup viewgroup) {
        return LayoutInflater.from(context).inflate(
                LayoutRes.contact_list_item, viewgroup, false);
    }
}
