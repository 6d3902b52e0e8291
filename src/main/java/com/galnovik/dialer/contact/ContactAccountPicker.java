/*
 * Builds an AlertDialog titled choose_account whose list is a new AccountPickerAdapter over the
 * activity; clicks go to an AccountPickerClickListener that is given this fragment and that
 * adapter. accountPickedListener stays null until setOnAccountPickedListener is called.
 */
package com.galnovik.dialer.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.galnovik.dialer.StringRes;

/**
 * Asks which account to use: the accounts contacts can be added to, each with its icon. The
 * chosen one goes to the listener set.
 */
public class ContactAccountPicker extends DialogFragment {
    OnAccountPickedListener accountPickedListener;

    public void setOnAccountPickedListener(OnAccountPickedListener listener) {
        accountPickedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AccountPickerAdapter adapter = new AccountPickerAdapter(getActivity());
        return new AlertDialog.Builder(getActivity()).setTitle(StringRes.choose_account)
                .setAdapter(adapter, new AccountPickerClickListener(this, adapter))
                .create();
    }
}
