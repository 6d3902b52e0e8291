/*
 * Runs when the contact delete dialog is confirmed, whatever button index arrives. If deleting the
 * loaded contact succeeds, it stops loader 50, ends the editor activity and shows a toast. If
 * deletion reports failure, nothing changes.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.IntentUtils;

final class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final ContactEditorFragment fragment;

    DiscardConfirmListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (IntentUtils.deleteContact(fragment.context,
                        fragment.loadedData.getContactId())) {
            fragment.getLoaderManager().destroyLoader(50);
            ContactEditorActivity localContactEditorActivity = (ContactEditorActivity) fragment
                    .getActivity();
            // 0 is Activity.RESULT_CANCELED, and the toast duration 0 is Toast.LENGTH_SHORT.
            localContactEditorActivity.setResult(0);
            localContactEditorActivity.finish();
            Toast.makeText(fragment.context,
                    StringRes.contact_deleted, 0).show();
        }
    }
}
