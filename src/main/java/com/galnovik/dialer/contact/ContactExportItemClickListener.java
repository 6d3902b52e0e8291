/*
 * Toggles a contact in the export selection when its row is tapped, then has the fragment update
 * its selection state.
 */
package com.galnovik.dialer.contact;

import android.view.View;
import android.widget.AdapterView;

final class ContactExportItemClickListener implements AdapterView.OnItemClickListener {
	private final ContactExportVCardFragment fragment;

	ContactExportItemClickListener(ContactExportVCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's row id is the key, so tapping the same row twice removes it again.
		if (fragment.selectedIds.contains(id)) {
			fragment.selectedIds.remove(id);
			fragment.updateSelection();
		} else {
			fragment.selectedIds.add(id);
			fragment.updateSelection();
		}
	}
}
