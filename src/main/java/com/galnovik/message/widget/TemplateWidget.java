/*
 * Keeps two lists: the full list of contact phone numbers, filled by load(), and the shown list
 * that backs the rows. The filter scans the full list on a worker thread and swaps in its matches
 * on the UI thread. init() must run before getView or getFilter, since the inflater and filter
 * start null. load() must run before filtering can find anything.
 */
package com.galnovik.message.widget;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galnovik.message.model.Recipient;

import java.util.ArrayList;
import java.util.List;

/**
 * A filterable list of the phone numbers of the contacts, one Recipient a row, for the recipients
 * editor's suggestions. A subclass names the row layout (android:id/text1 the name, android:id/text2
 * the number) and calls init(); load() reads the numbers. A suggestion is picked into the editor as
 * "name <number>".
 */
public abstract class TemplateWidget extends BaseAdapter implements Filterable {
	/**
	 * load() reads these columns by index 0 to 3, so reordering them must be matched there.
	 */
	private static final String[] PROJECTION = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID };

	protected final Context context;
	private LayoutInflater inflater;
	/**
	 * all is replaced whole by load(). shown starts empty, so no row appears until a filter has
	 * run.
	 */
	private List<Recipient> all = new ArrayList<Recipient>();
	private List<Recipient> shown = new ArrayList<Recipient>();
	private Filter filter;

	public TemplateWidget(Context context) {
		this.context = context;
	}

	protected abstract int getLayoutResId();

	protected void init() {
		inflater = LayoutInflater.from(context);
		filter = new RecipientFilter();
	}

	/** Reads every phone number of the contacts, by name. */
	public void load() {
		List<Recipient> list = new ArrayList<Recipient>();
		// Sorted by display name, so matches keep name order.
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null,
				Phone.DISPLAY_NAME);
		// A null cursor leaves all as an empty list.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Recipient recipient = new Recipient(cursor.getString(1), cursor.getString(2));
					recipient.id = cursor.getLong(0);
					recipient.contactId = cursor.getLong(3);
					list.add(recipient);
				}
			} finally {
				cursor.close();
			}
		}
		// Assigned only after the loop, so a filter running meanwhile still sees the previous
		// complete list.
		all = list;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the phone data row's _ID, not the contact id.
		return shown.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused; the subclass layout is inflated only when none is given.
		if (view == null) {
			view = inflater.inflate(getLayoutResId(), parent, false);
		}
		Recipient recipient = shown.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(recipient.getDisplayName());
		((TextView) view.findViewById(android.R.id.text2)).setText(recipient.address);
		return view;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	/** Keeps the numbers whose name or number holds the typed text. */
	private final class RecipientFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<Recipient> matches = new ArrayList<Recipient>();
			// A null constraint, as when the field is cleared, gives no matches, not the whole
			// list.
			if (constraint != null) {
				// Example: "  Ann " becomes "ann" and matches the name "Joanna". The number is
				// compared as typed, so "555" matches "+1 555 0100" but "5550" does not.
				String text = constraint.toString().trim().toLowerCase();
				for (Recipient recipient : all) {
					if ((recipient.name != null && recipient.name.toLowerCase().contains(text))
							|| (recipient.address != null && recipient.address.contains(text))) {
						matches.add(recipient);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = matches;
			results.count = matches.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread, so shown is only ever swapped there.
			shown = (List<Recipient>) results.values;
			// Any match notifies a change; an empty result invalidates the data set instead.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			Recipient recipient = (Recipient) resultValue;
			// Example: name "Ann" and number "555" give "Ann <555>"; a number without a name is
			// inserted bare.
			if (recipient.name == null) {
				return recipient.address;
			}
			return recipient.name + " <" + recipient.address + ">";
		}
	}
}
