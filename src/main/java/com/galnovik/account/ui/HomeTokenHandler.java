package com.galnovik.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvodor.core.Logger;

/**
 * Receives a new token for the personal home page and reloads the user data with it.
 */
final class HomeTokenHandler
  extends Handler
{
  final PersonalHomeFragment fragment;

  HomeTokenHandler(PersonalHomeFragment paramPersonalHomeFragment)
  {
    this.fragment = paramPersonalHomeFragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      Bundle localBundle = msg.getData();
      String str = localBundle.getString("token");
      // A null token leads to adding an account through unbindCallback.
      if (str == null)
    	    this.fragment.accountHelper.addAccount(this.fragment.unbindCallback);
    else
    {
      // The token is stored before loadUserInfo, which is passed the same field.
      this.fragment.accessToken = str;
      Logger.debug("new token received", new Object[0]);
      this.fragment.refreshPersonalInfo();
      PersonalHomeFragment.loadUserInfo(this.fragment, this.fragment.accessToken);
    }
      break;
    default:
      break;
    }
      // This call runs for every message, including ignored ones.
      super.handleMessage(msg);
  }
}
