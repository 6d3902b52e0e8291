/*
 * List of recipient suggestions backed by ContactListAdapter. Tapping a row copies its address and
 * tapping a row's icon starts a dial; both then report to the callback given to setCallback.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodor.io.ResultCallback;

import java.util.List;

public final class RecipientSuggestionPopup extends ListView {
	ContactListAdapter adapter;
	/**
	 * Optional; both listeners check it for null before calling it.
	 */
	ResultCallback callback;
	private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);
	private View.OnClickListener callClickListener = new ContactDialClickListener(this);

	public RecipientSuggestionPopup(Context context) {
		super(context);
		adapter = new ContactListAdapter(context);
		adapter.setItemActionListener(callClickListener);
		setAdapter(adapter);
		setOnItemClickListener(itemClickListener);
	}

	public final void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * A null list leaves the current rows unchanged, because the adapter ignores it.
	 */
	public final void setItems(List items) {
		adapter.setItems(items);
	}

}
