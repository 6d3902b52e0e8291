/*
 * Handles the reply to a resend-code request for BindingMobileFragment while the fragment is
 * attached. Success resets the countdown and restarts the ticking. Each failure writes a message
 * to errorText, using the same code-to-message table as the first send.
 */
package com.galnovik.account.ui;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class MobileCountdownStartCallback
  implements ResultCallback
{
  final BindingMobileFragment fragment;

  MobileCountdownStartCallback(BindingMobileFragment bindingMobileFragment)
  {
    this.fragment = bindingMobileFragment;
  }

  @Override
  public final void onResult(int resultCode, String message, Object result)
  {
    if (this.fragment.isAdded())
    {
      if (resultCode == 1)
      {
        // The counter is reset to 60 before posting. CountdownTask decrements first, so the first
        // label shows 59 after one second, and the button unlocks at 0, sixty seconds later.
        this.fragment.countdownSeconds = 60;
        this.fragment.countdownHandler.postDelayed(this.fragment.countdownTask, 1000L);
        // The success note goes to messageText, while the failures below use errorText.
        this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.codeResent));
      }
      else if (resultCode == -10101)
      {
        this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.requestError));
      }
      else if (resultCode == -20101)
      {
        this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.mobileError20101));
      }
      else if (resultCode == -20102)
      {
        this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.mobileError20102));
      }
      else if (resultCode == -10601)
      {
        this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.error10601));
      }
      else
      {
        this.fragment.errorText.setText(this.fragment.getResources().getString(AccountStrings.sendCodeFailed));
      }
    }
  }
}
