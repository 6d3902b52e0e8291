/*
 * Binds rows of a call-log cursor into CallLogCheckedItemView rows: newView inflates the row
 * layout, and bindView reads columns by index and fills the row's photo, name, number, date and
 * call-type icon.
 */
package com.galnovik.dialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodor.core.Logger;
import com.belvodor.io.DateFormatter;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.util.CallTypeIconHelper;
import com.galnovik.dialer.widget.ContactCursorAdapterBase;

final class CallLogAdapter extends ContactCursorAdapterBase{

	/**
	 * Column 5 is number in the CallLogColumns order; the fragment uses this to record the number
	 * of a checked row.
	 */
	public final String getNumber(int pos) {
		return ((Cursor) getItem(pos)).getString(5);
	}
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// Indexes follow CallLogColumns: 2 photo_id, 3 display_name, 4 lookup, 5 number, 6 date, 7
		// type.
		String name = cursor.getString(3);
		String number = cursor.getString(5);
		String lookupKey = cursor.getString(4);
		long photoId = cursor.getLong(2);
		long date = cursor.getLong(6);
		int callType = cursor.getInt(7);
		CallLogCheckedItemView itemView = (CallLogCheckedItemView) view;
		Logger.debug("name:" + name + ";lookup_key:" + lookupKey);
		loadPhoto(itemView.photoView, photoId, name, lookupKey);
		// With no name the number takes the name line and the separate number line is hidden, so
		// it is not shown twice.
		itemView.nameView.setText(name==null?number:name);
		itemView.numberView.setText(number);
		itemView.numberView.setVisibility(name!= null?View.VISIBLE:View.GONE);
		itemView.dateView.setText(DateFormatter.format(context, date));
        CallTypeIconHelper.setCallTypeIcon(itemView.typeIcon, callType);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		 final View v = LayoutInflater.from(context).inflate(
				 LayoutRes.callLogCheckedItem, parent, false);
	     return v;
	}

	public CallLogAdapter(Context context) {
		super(context);
	}
}
