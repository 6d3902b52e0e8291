/*
 * Runnable that ticks BindingMobileFragment's resend countdown once per run. It reposts itself on
 * countdownHandler every 1000 ms until countdownSeconds reaches 0, and then the verify button
 * becomes clickable again with the plain resend label.
 */
package com.galnovik.account.ui;

import android.graphics.Color;

import com.galnovik.account.AccountStrings;

final class CountdownTask
        implements Runnable {
    final BindingMobileFragment fragment;

    CountdownTask(BindingMobileFragment bindingMobileFragment) {
        this.fragment = bindingMobileFragment;
    }

    @Override
    public final void run() {
        // The counter is decremented before the attachment check. A detached fragment still loses
        // a second, but no repost happens, so the ticking stops.
        --this.fragment.countdownSeconds;
        if (this.fragment.isAdded())
            if (this.fragment.countdownSeconds == 0) {
                this.fragment.verifyButton.setText(this.fragment.getResources().getString(AccountStrings.resendCode));
                this.fragment.verifyButton.setTextColor(Color.parseColor("#de434f"));
                this.fragment.verifyButton.setClickable(true);
            } else {
                // For example, with 59 seconds left the label reads the resend text followed by
                // "(59)".
                this.fragment.verifyButton.setText(this.fragment.getResources().getString(AccountStrings.resendCode) + "(" + this.fragment.countdownSeconds + ")");
                this.fragment.verifyButton.setTextColor(Color.parseColor("#999999"));
                this.fragment.countdownHandler.postDelayed(this, 1000L);
                this.fragment. verifyButton.setClickable(false);
            }
    }

}
