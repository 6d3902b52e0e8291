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

  MobileTokenHandler(BindingMobileFragment paramBindingMobileFragment)
  {
    this.fragment = paramBindingMobileFragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // what 1 carries the token under "token". A null value means there is none, so an account is
    // added instead of enabling sending.
    case 1:
      this.fragment.accessToken = msg.getData().getString("token");
      if (this.fragment.accessToken == null)
      {
        this.fragment.accountHelper.addAccount(this.fragment.mobileAccountCallback);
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
