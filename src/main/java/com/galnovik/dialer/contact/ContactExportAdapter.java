/*
 * Binds contact cursor rows for the vCard export list, reports each bound row to
 * ContactExportVCardFragment, and switches each row's look between selection mode and normal mode.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.widget.ContactCursorAdapterBase;

final class ContactExportAdapter extends ContactCursorAdapterBase {
	private final ContactExportVCardFragment fragment;

	public ContactExportAdapter(ContactExportVCardFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ContactCheckedItemView itemView = (ContactCheckedItemView) view;
		// Columns are read by index: 0 is the contact id, 1 the name, 2 the mode passed to
		// bindName and 5 the phone or SIP value, so the cursor's projection must keep this order.
		long contactId = cursor.getLong(0);
		fragment.onBindItem(cursor.getPosition(), contactId);

		final String phoneSip = cursor.getString(5);
		final int mode = cursor.getInt(2);
		final String name = cursor.getString(1);

		bindName(itemView.nameView, mode, name, phoneSip);

		itemView.setHighlightQuery(fragment.isSelectionMode() ? fragment.getSearchQuery() : null);
		itemView.bindCursor(cursor);

		// In selection mode the search query is highlighted and the phone number shown; otherwise
		// the highlight and subtitle are cleared, so recycled rows keep nothing from earlier use.
		if (fragment.isSelectionMode()) {
			itemView.bindPhoneNumber(cursor);
		} else {
			itemView.setSubtitle(null);
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The inflated root must be a ContactCheckedItemView, because bindView casts to it.
		return LayoutInflater.from(context).inflate(LayoutRes.CONTACT_EXPORT_ITEM, parent,
				false);
	}
}
