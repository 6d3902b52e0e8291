/*
 * Runs the contact action picked from a list dialog. The chosen label, items[which], is compared
 * with the localized strings for view, edit, star, unstar and share, and each match triggers the
 * matching IntentUtils call with the contact's uri or file details.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.IntentUtils;

final class ContactActionClickListener implements DialogInterface.OnClickListener {
	private final ContactFragment fragment;
	private final String[] items;
	private final Uri uri;
	private final String filePath;
	private final String fileName;

	ContactActionClickListener(ContactFragment fragment, String[] items, Uri uri, String filePath,
			String fileName) {
		this.fragment = fragment;
		this.items = items;
		this.uri = uri;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Matching is by label text, so items must hold exactly these resource strings; a label
		// that matches none of them does nothing.
		if (items[which].equals(fragment.getString(StringRes.VIEW_CONTACT))) {
			IntentUtils.openContactDetail(fragment.context, uri);
		}

		if (items[which].equals(fragment.getString(StringRes.EDIT_CONTACT))) {
			IntentUtils.openContactEditor(fragment.context, uri);
		}
		if (items[which].equals(fragment.getString(StringRes.ACTION_STAR))) {
			// Starring takes filePath rather than uri, and the toast appears only when
			// setContactStarred reports success; unstarring below works the same way.
			boolean isSuccess = IntentUtils.setContactStarred(fragment.context, filePath, true);
			if (isSuccess) {
				Toast.makeText(fragment.context, StringRes.STARRED_MESSAGE, Toast.LENGTH_SHORT).show();
			}
		}
		if (items[which].equals(fragment.getString(StringRes.ACTION_UNSTAR))) {
			boolean isSuccess = IntentUtils.setContactStarred(fragment.context, filePath, false);
			if (isSuccess) {
				Toast.makeText(fragment.context, StringRes.UNSTARRED_MESSAGE, Toast.LENGTH_SHORT).show();
			}
		}

		if (items[which].equals(fragment.getString(StringRes.ACTION_SHARE))) {
			// Sharing needs both the file name and the file path.
			IntentUtils.shareContact(fragment.context, fileName, filePath);
		}
	}
}
