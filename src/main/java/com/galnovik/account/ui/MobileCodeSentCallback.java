/*
 * Handles the reply to a request that sends a verification code for BindingMobileFragment, and
 * does nothing once the fragment is detached. On code 1 the layouts switch, the hint names the
 * mobile number the code went to, and the first countdown tick is scheduled one second later. Four
 * known error codes and a generic fallback each put a message in errorText.
 */
package com.galnovik.account.ui;

import android.view.View;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class MobileCodeSentCallback
        implements ResultCallback {
    final BindingMobileFragment fragment;

    MobileCodeSentCallback(BindingMobileFragment bindingMobileFragment) {
        this.fragment = bindingMobileFragment;
    }

    @Override
    public final void onResult(int resultCode, String message, Object result) {
        if (this.fragment.isAdded()) {
            if (resultCode == 1) {
                // One layout is hidden and the other is shown.
                this.fragment.codeLayout.setVisibility(View.GONE);
                this.fragment.mobileLayout.setVisibility(View.VISIBLE);
                // The codeSentFormat string receives mobileNumber as its only format argument.
                this.fragment.hintView.setText(this.fragment.getResources().getString(AccountStrings.codeSentFormat, new Object[]{this.fragment.mobileNumber}));
                // Only the first tick is posted here. CountdownTask reposts itself each second
                // after that, starting from whatever value countdownSeconds already holds.
                this.fragment.countdownHandler.postDelayed(this.fragment.countdownTask, 1000L);
            } else if (resultCode == -10101) {
                this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.requestError));
            } else if (resultCode == -20101) {
                this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.mobileError20101));
            } else if (resultCode == -20102) {
                this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.mobileError20102));
            } else if (resultCode == -10601) {
                this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.error10601));
            } else {
                this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.sendCodeFailed));
            }
        }
    }
}
