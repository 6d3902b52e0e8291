/*
 * Binds rows of a contacts cursor to checkable list items for the intercept choice fragment, using
 * the column indexes in ContactQuery. bindView records each cursor position's id on the fragment,
 * binds the photo, name and number, and passes the checked-id set to the view only in choice mode.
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

import java.util.HashSet;

final class ContactInterceptAdapter extends ContactCursorAdapterBase {

    public ContactInterceptAdapter(ContactInterceptChoiceFragment contactinterceptchoicefragment, Context context) {
        super(context);
        this.fragment = contactinterceptchoicefragment;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ContactCheckedItemView contactCheckedItemView = (ContactCheckedItemView)view;
        long id = cursor.getLong( ContactQuery.ID ); //_id
        // Recorded on every bind, so the fragment's position-to-id map covers each row that has
        // been displayed.
        fragment.mapPositionToId(getCursor().getPosition(), id);
        int i = cursor.getInt( ContactQuery.PHOTO_ID );
        String s = cursor.getString( ContactQuery.LOOKUP_KEY );
        String s1 = cursor.getString( ContactQuery.DISPLAY_NAME );
        Logger.debug((new StringBuilder("name:")).append(s1).append(";lookup_key:").append(s).toString());
        bindPhoto(contactCheckedItemView.photoView, i, s1, s);
        HashSet checkedSet = null;
        if(fragment.isChoiceMode()) {
            checkedSet = fragment.getCheckedIds();
        }
        // Outside choice mode the view gets null instead of a set.
        contactCheckedItemView.setCheckedIds(checkedSet);
        contactCheckedItemView.bindName(cursor);
        contactCheckedItemView.bindNumber(cursor);
        return;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // attachToRoot is false because the list view attaches the returned view itself.
        return LayoutInflater.from(context).inflate(LayoutRes.contact_checked_item , viewgroup, false);
    }

    final ContactInterceptChoiceFragment fragment;
}
