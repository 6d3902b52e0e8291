/*
 * Handles the delete task's result. It shows the message string as a short toast, then clears the
 * fragment's selected ids and refreshes its adapter so no row stays selected. The result code and
 * object are ignored.
 */
package com.galnovik.dialer.contact;

import android.widget.Toast;

import com.belvodor.io.ResultCallback;

final class ContactDeleteResultCallback implements ResultCallback {

    final ContactDeleteFragment fragment;

    ContactDeleteResultCallback(ContactDeleteFragment contactdeletefragment) {
        fragment = contactdeletefragment;
    }

    @Override
    public final void onResult(int i, String s, Object obj) {
        Toast.makeText(fragment.context, s, Toast.LENGTH_SHORT).show();
        fragment.selectedIds.clear();
        fragment.adapter.notifyDataSetChanged();
    }
}
