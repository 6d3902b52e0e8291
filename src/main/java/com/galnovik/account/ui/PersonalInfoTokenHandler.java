/*
 * Handler that receives a new access token for PersonalInfoFragment in messages whose what is 1,
 * reading it from the "token" key of the message data. Other messages go straight to the base
 * Handler, and every path calls super.handleMessage before returning.
 */
package com.galnovik.account.ui;

import android.os.Handler;
import android.os.Message;

final class PersonalInfoTokenHandler
  extends Handler
{
  final PersonalInfoFragment fragment;

  PersonalInfoTokenHandler(PersonalInfoFragment personalInfoFragment)
  {
    this.fragment = personalInfoFragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      super.handleMessage(msg);
      return;
    case 1:
      this.fragment.accessToken = msg.getData().getString("token");
      // A null token means none is available, so the account signs in again through accountCallback.
      if (this.fragment.accessToken == null)
      {
        this.fragment.accountHelper.reauthenticate(this.fragment.accountCallback);
        super.handleMessage(msg);
        return;
      }
      // The token field is set even when the fragment is detached, but the info is refreshed only
      // while it is attached.
      if (this.fragment.isAdded())
    	  this.fragment.refreshPersonalInfo();
      super.handleMessage(msg);
      return;
    }
  }
}
