/*
 * On a result, shows the returned message as a short toast, empties the selection and redraws the
 * list; the result code and object are ignored.
 */
package com.galnovik.dialer.contact;

import android.widget.Toast;

import com.belvodor.io.ResultCallback;

final class ContactSimResultListener implements ResultCallback {
    final ContactSimFragment fragment;

    ContactSimResultListener(ContactSimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int i, String s, Object obj) {
        Toast.makeText(fragment.context, s, Toast.LENGTH_SHORT).show();
        fragment.selectedIds.clear();
        fragment.adapter.notifyDataSetChanged();
    }
}
