/*
 * Adapter over a list of Recipient objects. Each row's title shows the display name, and its icon
 * is tagged with the Recipient, so one shared icon listener can tell which row was tapped.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.message.Layouts;
import com.galnovik.message.model.Recipient;

import java.util.ArrayList;
import java.util.List;

final class ContactListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list that must hold only Recipient objects, since getItemId and getView cast each
	 * element.
	 */
	private List items;
	private LayoutInflater inflater;
	private View.OnClickListener itemActionListener;
	
	ContactListAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public final void setItemActionListener(View.OnClickListener listener) {
		itemActionListener = listener;
	}
	
	/**
	 * A null list is ignored, keeping the old rows and skipping the refresh; a non-null list is
	 * kept by reference, not copied.
	 */
	public final void setItems(List items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		Recipient r = (Recipient) items.get(position);
		// Row ids are the Recipient ids, not positions.
		return r.id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		// Recycled row views are reused; a row is inflated only when convertView is null.
		if (item == null) {
			item = inflater.inflate(Layouts.contact_list_item, parent, false);
		}
		Recipient recipient = (Recipient) items.get(position);
		((TextView) item.findViewById(android.R.id.title)).setText(recipient.getDisplayName());
		ImageView iconView = (ImageView) item.findViewById(android.R.id.icon);
		// The tag is set on every bind, so a recycled icon always points at the recipient now in
		// that row.
		iconView.setTag(recipient);
		if (itemActionListener != null) {
			iconView.setOnClickListener(itemActionListener);
		}
		return item;
	}
	
}
