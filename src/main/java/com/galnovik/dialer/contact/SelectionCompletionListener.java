/*
 * Completes a SIM move: clears the fragment's checked ids, shows the message as a long toast, and
 * notifies the adapter so that its rows are bound again. The code and the object are ignored.
 */
package com.galnovik.dialer.contact;

import android.widget.Toast;
import com.belvodor.io.ResultCallback;

final class SelectionCompletionListener implements ResultCallback {

    final SimMultiChoiceFragment fragment;

    SelectionCompletionListener(SimMultiChoiceFragment fragment) {
            super();
            this.fragment = fragment;
        }

    @Override
    public final void onResult(int code, String message, Object obj) {
        this.fragment.checkedIds.clear();
        Toast.makeText(this.fragment.context, message, Toast.LENGTH_LONG).show();
        this.fragment.adapter.notifyDataSetChanged();
    }
}
