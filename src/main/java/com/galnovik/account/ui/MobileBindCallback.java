/*
 * Handles the reply to a mobile binding request from BindingMobileFragment. The resend countdown
 * is stopped for every reply, and everything after that runs only while the fragment is attached.
 * Code 1 shows a success toast and finishes the page. Six listed error codes each put their own
 * text in messageText. -999 starts token recovery, and any other code shows the generic
 * verification failure.
 */
package com.galnovik.account.ui;

import android.accounts.Account;
import android.widget.Toast;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class MobileBindCallback
  implements ResultCallback
{
  final BindingMobileFragment fragment;

  MobileBindCallback(BindingMobileFragment bindingMobileFragment)
  {
    this.fragment = bindingMobileFragment;
  }

  @Override
  public final void onResult(int resultCode, String message, Object result)
  {
    // This is removed before the attachment check, so no pending tick runs after the reply whether
    // or not the fragment is still attached.
    this.fragment.countdownHandler.removeCallbacks(this.fragment.countdownTask);
    if (!this.fragment.isAdded())
      return;

    if (resultCode == 1)
    {
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(AccountStrings.bindSucceeded), Toast.LENGTH_SHORT).show();
      this.fragment.finishPage();
      return;
    }

    if (resultCode == -20203)
    {
      this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.verifyError20203));
      return;
    }

    if (resultCode == -20201)
    {
      // -20201 and -20202 reuse the mobileError20101 and mobileError20102 strings that
      // MobileCodeSentCallback shows for -20101 and -20102.
      this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.mobileError20101));
      return;
    }

    if (resultCode == -20202)
    {
      this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.mobileError20102));
      return;
    }

    if (resultCode == -10202)
    {
      this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.verifyError10202));
      return;
    }

    if (resultCode == -10201)
    {
      this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.verifyError10201));
      return;
    }

    if (resultCode == -10601)
    {
      this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.error10601));
      return;
    }

    // With a stored account, a cached token is invalidated and a new one is requested via
    // tokenHandler; if no token is cached, nothing happens. With no account, the user is prompted
    // to add one through tokenCallback.
    if (resultCode == -999)
    {
      Account localAccount = this.fragment.accountHelper.getAccount();
      if (localAccount != null)
      {
        this.fragment.accessToken = this.fragment.accountHelper.getToken(localAccount);
          if (this.fragment.accessToken != null)
          {
              // invalidate the token and request a new one
              this.fragment.accountHelper.invalidateToken(this.fragment.accessToken);
              this.fragment.accountHelper.requestToken(localAccount, this.fragment.tokenHandler);
          }
      }
      else
      {
        this.fragment.accountHelper.promptAddAccount(this.fragment.tokenCallback);
      }
      return;
    }

    // Fallback for every code not matched above.
    this.fragment.messageText.setText(this.fragment.getResources().getString(AccountStrings.verifyFailed));
  }
}
