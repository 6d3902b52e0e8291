/*
 * Opens the dialer for the Recipient stored as the clicked view's tag, then reports to the popup's
 * callback; an untagged view does nothing.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvodor.io.ActivityUtils;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.Recipient;

final class ContactDialClickListener implements View.OnClickListener {
	final RecipientSuggestionPopup listView;
	
	ContactDialClickListener(RecipientSuggestionPopup listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		Recipient recipient = (Recipient) v.getTag();
		if (recipient != null) {
			Context context = listView.getContext();
			String phone = recipient.address;
			String scheme = "tel";
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Uri.fromParts encodes the address as the scheme-specific part of a tel: URI.
			intent.setData(Uri.fromParts(scheme, phone, null));
			// Outside the main package the intent is pinned to a named activity class instead of
			// letting the system choose.
			if (!MessageApp.isMainPackage()) {
				intent.setClassName(context, "com.galnovik.os.PhoneActivity");
			}
			ActivityUtils.startActivitySafely(context, intent);
			// The callback gets code 0 with no message or data; it only learns that the action
			// happened.
			if (listView.callback != null) {
				listView.callback.onResult(0, null, null);
			}
		}
	}
	
}
