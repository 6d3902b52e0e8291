/*
 * Connects ContactPhotoPicker to ContactEditorFragment. Photo intents are started from the
 * fragment so results come back to it, and the photo uri is stored on the fragment for
 * ContactEditorPhotoCallback to read later. On Android versions before Jelly Bean it also grants
 * read and write access to that uri to the handling apps, and revokes it afterwards.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/**
 * A helper wrapper holds the attributes and overrides need by selecting a contact photo
 */

final class PhotoPickerHelper extends ContactPhotoPicker {
	private final PhotoCallback callback;

	final ContactEditorFragment fragment;

	public PhotoPickerHelper(ContactEditorFragment fragment, Context context) {
		super(context);
		// The callback is built before fragment is assigned; this works because the callback reads
		// owner.fragment only when one of its methods runs.
		this.callback = new ContactEditorPhotoCallback(this);
		this.fragment = fragment;
	}

	@Override
	public PhotoCallback getCallback() {
		return callback;
	}

	@Override
	public void launchForResult(Intent intent, int requestCode, Uri photoUri) {
		// Stored first so the callback's getDefaultUri can return it once the result arrives.
		fragment.photoFileUri = photoUri;
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void launchIntent(Intent intent, Uri photoUri) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// Before Jelly Bean, every activity that can handle the intent gets read and write
			// permission on photoUri; on later versions nothing is granted here.
			List<ResolveInfo> resolvedInfoList = context.getPackageManager()
					.queryIntentActivities(intent, 0);
			for (ResolveInfo resolveInfo : resolvedInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				context.grantUriPermission(packageName, photoUri,
						Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
	}

	@Override
	protected void deleteTempFile(Uri uri) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// Revokes the grants made in launchIntent, on the same versions.
			context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}

}
