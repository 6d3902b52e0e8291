/*
 * Handles the choice made in the add-to-blacklist dialog that BlacklistFragment builds. Choices 0
 * to 2 open the contact, call log or SMS picker fragment through the hosting BlacklistActivity.
 * Choice 3 inflates a number field and shows it in a view dialog, whose confirm goes to
 * ManualNumberInputListener.
 */
package com.galnovik.dialer.blackintercept;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import belvodor.app.CustomDialogHost;

import com.galnovik.dialer.R;
import com.galnovik.dialer.calllog.CallLogMultiChoiceFragment;
import com.galnovik.dialer.contact.ContactInterceptChoiceFragment;
import com.galnovik.dialer.sms.SmsMultiChoiceFragment;

final class BlacklistAddChoiceListener implements DialogInterface.OnClickListener {
    final BlacklistFragment fragment;

    BlacklistAddChoiceListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // The which indexes follow the order of the four item strings built in
        // BlacklistFragment.onOptionsItemSelected, so reordering those strings means reordering
        // these branches.
        if (which == 0) {
            ((BlacklistActivity)fragment.getActivity()).showFragment(ContactInterceptChoiceFragment.class.getName(), null);
        } else if (which == 1) {
            ((BlacklistActivity)fragment.getActivity()).showFragment(CallLogMultiChoiceFragment.class.getName(), null);
        } else if (which == 2) {
            ((BlacklistActivity)fragment.getActivity()).showFragment(SmsMultiChoiceFragment.class.getName(), null);
        } else if (which == 3) {
            final View telInputView = LayoutInflater.from(fragment.mContext).inflate(R.layout.number_input, null);
            final EditText input = (EditText) telInputView.findViewById(R.id.number_input);
            // Requests a numeric keyboard for the field.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            Activity activity = fragment.getActivity();
            // The view dialog is shown only when the host implements CustomDialogHost; otherwise,
            // or when the fragment is detached, choice 3 does nothing.
            if (activity != null && activity instanceof CustomDialogHost) {
                ((CustomDialogHost) activity).showViewDialog(fragment.getResources().getString(
                        R.string.input_number_title), telInputView,
                        new ManualNumberInputListener(this, input));
            }
        }
    }

}
