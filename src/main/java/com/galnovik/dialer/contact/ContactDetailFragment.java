/*
 * Shows a contact's details as a list of rows, either loaded from the contacts provider through a
 * lookup URI or built from a single bare phone number when there is no URI. setLookupUri,
 * setNumber and setDetailsListener must be called before onActivityCreated, which reads the two
 * values, or restores them from saved state, and then either starts loader 10 or adds one phone
 * row at once. onLoadFinished turns the loaded entity's data items into ListItem rows in items,
 * tells the listener, and ends with a ringtone row whose picker result comes back through
 * onActivityResult. The adapter is refreshed by notifyDataSetChanged only after items has been
 * rebuilt.
 */
package com.galnovik.dialer.contact;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;
import android.view.View;

import belvodor.app.ViewPagerListFragment;

import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.model.ContactData;
import com.galnovik.dialer.model.ContactDataLoader;
import com.galnovik.dialer.model.ContactEntity;
import com.galnovik.dialer.model.ContactItem;
import com.galnovik.dialer.model.DateItem;
import com.galnovik.dialer.model.EmailDataItem;
import com.galnovik.dialer.model.ImDataItem;
import com.galnovik.dialer.model.NameItem;
import com.galnovik.dialer.model.NoteDataItem;
import com.galnovik.dialer.model.OrganizationDataItem;
import com.galnovik.dialer.model.PhoneDataItem;
import com.galnovik.dialer.model.AddressItem;
import com.galnovik.dialer.util.ContactUtils;
import com.galnovik.dialer.util.IntentUtils;
import com.galnovik.dialer.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ContactDetailFragment extends ViewPagerListFragment implements LoaderManager.LoaderCallbacks {
	private Uri lookupUri;
	private ContactData details;
	/**
	 * Kept after the list is built so onActivityResult can change this row's text in place,
	 * without rebuilding the whole list.
	 */
	private ListItem ringtoneItem;
	private DetailsListener detailsListener;
	private DetailAdapter adapter;
	/**
	 * Rows in display order: every phone row first, then the other data rows in entity order, then
	 * one combined names row, and last the ringtone row.
	 */
	final ArrayList items = new ArrayList();

	/**
	 * Used only when no lookup URI is set, to show a one-row list for a number that has no
	 * contact.
	 */
	private String number;
	/**
	 * hasPadding becomes the row's first flag, and the caller sets it true only for the contact's
	 * first phone. A row whose formatted value is null is dropped. An unknown number still gets a
	 * row, but with no primary or secondary action.
	 */
	private void addPhoneEntry(PhoneDataItem phone, boolean hasPadding) {
		String value = phone.getNumber();
		ListItem item = new ListItem();
		item.kind = 0;
		item.label = Phone.getTypeLabel(getResources(), phone.getPhoneType(), null);
		item.first = hasPadding;
		item.value = ContactUtils.formatNumber(getActivity(), value);
		item.icon = IconRes.ic_phone;

		if (item.value != null) {
			if (!ContactUtils.isUnknownNumber(value)) {
				item.action = NumberFormatter.getPrimaryAction(value);
				item.secondaryAction = NumberFormatter.getSecondaryAction(value);
			}
			items.add(item);
		}
	}

	// Only the first entry with the given id is considered.
	private static void collectNameForId(ArrayList nameSet, List nameList,
			long nameId) {
		// A null list contributes no names.
		if (nameList == null) {
			return;
		}
		Iterator iterator = nameList.iterator();
		while (iterator.hasNext()) {
			NameItem name = (NameItem) iterator.next();

			// Entries with other ids are skipped, so a name is found only through its own row id.
			if (name.getId() != nameId) {
				continue;
			}
			// A matching entry that is default or favorites still ends the search, but adds
			// nothing. An empty title, or one already in nameSet, is skipped, so nameSet never
			// holds duplicates. For example, two ids that both resolve to the title "Sam" add it
			// once.
			if (!name.isDefault() && !name.isFavorites()) {
				final String v = name.getTitle();
				if (!TextUtils.isEmpty(v) && !nameSet.contains(v)) {
					nameSet.add(v);
				}
			}
			return;
		}
	}

	/**
	 * Falls back to the default ringtone label both for a null URI and for a URI that
	 * RingtoneManager cannot resolve to a Ringtone.
	 */
	private String ringtoneTitle(Uri uri) {
		if (uri == null) {
			return getResources().getString(StringRes.default_ringtone);
		}
		final Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);
		if (ringtone == null) {
			return getResources().getString(StringRes.default_ringtone);
		}
		return ringtone.getTitle(getActivity());
	}

	/**
	 * Only resets state; the caller must still notify the adapter for the change to show.
	 */
	private void clearAll() {
		details = null;
		items.clear();
	}

	public final void setLookupUri(Uri lookupUri) {
		this.lookupUri = lookupUri;
	}

	public final void setDetailsListener(DetailsListener l) {
		detailsListener = l;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		if (savedState != null) {
			lookupUri = savedState.getParcelable("lookup_uri");
			number = savedState.getString("number");
		}
		// Saved state overrides any values set through the setters before recreation, using the
		// same keys written in onSaveInstanceState.
		adapter = new DetailAdapter(this, (byte) 0);
		getListView().setAdapter(adapter);
		getListView().setDivider(null);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		clearAll();
		// A lookup URI wins over a number: with both set, only the loader path runs and the number
		// is ignored here.
		if (lookupUri != null) {
			final LoaderManager lm = getLoaderManager();
			lm.initLoader(10, null, this);
			return;
		}
		if (number != null) {
			// No loader runs for a bare number, so the single row is added synchronously and the
			// list is shown at once.
			addPhoneEntry(number);
			setListShown(true);
		}
	}

	/**
	 * Same as the other overload, but for a number with no stored type: the label always comes
	 * from the fixed type code 2, and the row is always marked first.
	 */
	private void addPhoneEntry(String value) {
		ListItem item = new ListItem();
		item.kind = 0;
		item.label = Phone.getTypeLabel(getResources(), 2, null);
		item.first = true;
		item.value = ContactUtils.formatNumber(getActivity(), value);
		item.icon = IconRes.ic_phone;

		if (item.value != null) {
			if (!ContactUtils.isUnknownNumber(value)) {
				item.action = NumberFormatter.getPrimaryAction(value);
				item.secondaryAction = NumberFormatter.getSecondaryAction(value);
			}
			items.add(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks change nothing.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		// Request 8 is treated as a ringtone pick. It writes the chosen URI to the loaded contact,
		// then updates the kept row; ringtoneTitle turns a null pick into the default label.
		case 8:
			final Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			IntentUtils.setContactRingtone(getActivity(), details.getLookupUri(), uri);
			ringtoneItem.value = ringtoneTitle(uri);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new ContactDataLoader(getActivity(), lookupUri);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		ContactData result = (ContactData) data;
		// A result that is not loaded returns before clearAll, so rows from an earlier successful
		// load stay on screen.
		if (result.isLoaded()) {
			details = result;
		} else {
			details = null;
		}
		if (details == null) {
			return;
		}
		// The listener hears of the load before the rows are rebuilt.
		if (detailsListener != null) {
			detailsListener.onDetailsLoaded(result);
		}
		// clearAll also nulls details, so it is set again right after.
		clearAll();
		details = result;
		ContactEntity entity = result.getEntity();
		int count = 0;

		ArrayList nickList = new ArrayList();
		ArrayList entityList = entity.getDataItems();
		// These lists only count items of each kind, so the first phone, address, IM and email
		// each get first set to true.
		ArrayList phones = new ArrayList();
		ArrayList ims = new ArrayList();
		ArrayList addresses = new ArrayList();
		ArrayList emails = new ArrayList();
		final ArrayList<ListItem> hyperLinks = new ArrayList<ListItem>();

		// Kind 8 items are read as DateItem; each one's row id picks a name entry from the
		// result's name items, and the collected titles become the combined names row.
		List list = entity.getDataItemsByKind(8);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ContactItem item = (ContactItem) iterator.next();
			DateItem date = (DateItem) item;
			Long dateId = date.getRowId();
			if (dateId == null) {
				continue;
			}
			collectNameForId(nickList, result.getNameItems(), dateId.longValue());
		}

		iterator = entityList.iterator();
		while (iterator.hasNext()) {
			ContactItem item = (ContactItem) iterator.next();
			ListItem dataItem = null;
			// Phones are added to items directly, while other kinds build dataItem for hyperLinks;
			// any kind not listed produces no row.
			switch (item.getKind()) {
			case 1:
				PhoneDataItem phone = (PhoneDataItem) item;
				phones.add(phone);
				if (phones.size() == 1) {
					addPhoneEntry(phone, true);
				} else {
					addPhoneEntry(phone, false);
				}
				break;

			// An organization row is always marked first, even when several are present.
			case 2:
				OrganizationDataItem organization = (OrganizationDataItem) item;
				dataItem = new ListItem();
				dataItem.first = true;
				dataItem.kind = 6;
				dataItem.value = organization.getCompany();
				dataItem.label = organization.getLabel(getResources());
				dataItem.icon = IconRes.ic_organization;
				break;

			case 3:
				AddressItem address = (AddressItem) item;
				addresses.add(address);
				dataItem = new ListItem();
				if (addresses.size() == 1) {
					dataItem.first = true;
				} else {
					dataItem.first = false;
				}
				dataItem.kind = 2;
				dataItem.value = address.getFormattedAddress();
				dataItem.label = StructuredPostal.getTypeLabel(getResources(),
						address.getPostalType(), null);
				dataItem.icon = IconRes.ic_address;
				break;

			case 4:
				ImDataItem im = (ImDataItem) item;
				ims.add(im);
				dataItem = new ListItem();
				if (ims.size() == 1) {
					dataItem.first = true;
				} else {
					dataItem.first = false;
				}
				dataItem.kind = 3;
				dataItem.value = im.getData();
				dataItem.label = im.getLabel(getResources());
				dataItem.icon = IconRes.ic_im;
				if (im.hasProtocol()) {
					String data1 = im.getData();
					if (TextUtils.isEmpty(data1)) {
						// Leaves the switch with no action set; the row is then dropped below
						// because its value is empty.
						break;
					}
					int protocol = im.getProtocol();
					String customProtocol = im.getCustomProtocol();
					if (protocol != -1) {
						customProtocol = IntentUtils.getProtocolName(protocol);
					}
					if (!TextUtils.isEmpty(customProtocol)) {
						String scheme = customProtocol.toLowerCase();
						Uri imUri = new Uri.Builder().scheme("imto").authority(
								scheme).appendPath(data1).build();
						dataItem.action = new Intent(
								"android.intent.action.SENDTO", imUri);
					}
				}
				break;

			case 5:
				EmailDataItem email = (EmailDataItem) item;
				emails.add(email);
				dataItem = new ListItem();
				if (emails.size() == 1) {
					dataItem.first = true;
				} else {
					dataItem.first = false;
				}
				dataItem.kind = 1;
				dataItem.value = email.getAddress();
				dataItem.label = Email.getTypeLabel(getResources(), email.getEmailType(),
						null);
				dataItem.icon = IconRes.ic_email;
				// Tapping an email row opens a SENDTO intent for a mailto: URI of that address.
				dataItem.action = new Intent("android.intent.action.SENDTO",
						Uri.fromParts("mailto", email.getAddress(), null));
				break;

			case 6:
				NoteDataItem note = (NoteDataItem) item;
				dataItem = new ListItem();
				dataItem.kind = 5;
				dataItem.first = true;
				dataItem.value = note.getNote();
				dataItem.label = getResources().getString(StringRes.note);
				dataItem.icon = IconRes.ic_note;
				break;

			default:
				break;

			}
			// Rows with a null or empty value are dropped. Phones leave dataItem null, so they
			// also skip this step, having been added already.
			if (dataItem == null || TextUtils.isEmpty(dataItem.value)) {
				continue;
			}
			count++;
			hyperLinks.add(dataItem);
		}

		if (count > 0) {
			items.addAll(hyperLinks);
		}

		if (!nickList.isEmpty()) {
			// Names are sorted in natural String order and joined with ", ", so ["Zed", "Al"]
			// becomes "Al, Zed".
			Collections.sort(nickList);
			final StringBuilder sb = new StringBuilder();
			final int N = nickList.size();
			for (int i = 0; i < N; i++) {
				if (i != 0) {
					sb.append(", ");
				}
				sb.append((String) nickList.get(i));
			}
			final ListItem nick = new ListItem();
			nick.kind = 4;
			nick.first = true;
			nick.value = sb.toString();
			nick.label = getResources().getString(StringRes.names);
			nick.icon = IconRes.ic_names;
			items.add(nick);
		}
		// The ringtone row is added on every successful load, even when the contact has no other
		// rows. Its action is a picker intent that offers a default entry.
		final Intent intent = new Intent(
				RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		final ListItem item = new ListItem();
		//Ringtone
		item.first = true;
		item.kind = 8;
		final String ringtoneUri = result.getCustomRingtone();
		// An empty custom ringtone shows the default label without asking RingtoneManager.
		final String ringtone = TextUtils.isEmpty(ringtoneUri) ? getResources()
				.getString(StringRes.default_ringtone) : ringtoneTitle(Uri.parse(ringtoneUri));
		item.value = ringtone;
		item.label = getResources().getString(StringRes.ringtone);
		item.icon = IconRes.ic_ringtone;
		item.action = intent;
		ringtoneItem = item;
		items.add(item);
		adapter.notifyDataSetChanged();
		showList();
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both keys are written even when null, so onActivityCreated restores exactly what was
		// set.
		outState.putParcelable("lookup_uri", lookupUri);
		outState.putString("number", number);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
