package com.galnovik.account.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Receives a token for the mobile binding page.
 */
final class MobileTokenHandler
  extends Handler
{
  final BindingMobileFragment fragment;

  MobileTokenHandler(BindingMobileFragment bindingMobileFragment)
  {
    this.fragment = bindingMobileFragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // what 1 carries the token under "token". A null value means there is none, so the account is
    // signed out to sign in again instead of enabling sending.
    case 1:
      this.fragment.accessToken = msg.getData().getString("token");
      if (this.fragment.accessToken == null)
      {
        this.fragment.accountHelper.reauthenticate(this.fragment.mobileTokenCallback);
        break;
      }
      this.fragment.sendCodeButton.setEnabled(true);
      break;
    default:
      break;
    }
    // This call runs for every message, including ignored ones.
    super.handleMessage(msg);
  }
}
