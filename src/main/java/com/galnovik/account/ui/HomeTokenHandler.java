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

  HomeTokenHandler(PersonalHomeFragment personalHomeFragment)
  {
    this.fragment = personalHomeFragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      Bundle localBundle = msg.getData();
      String str = localBundle.getString("token");
      // A null token signs the account out so that the user signs in again (unbindCallback).
      if (str == null)
    	    this.fragment.accountHelper.reauthenticate(this.fragment.unbindCallback);
    else
    {
      // The token is stored before loadSmallAvatar, which is passed the same field.
      this.fragment.accessToken = str;
      Logger.debug("new token received");
      this.fragment.refreshPersonalInfo();
      this.fragment.loadSmallAvatar(this.fragment.accessToken);
    }
      break;
    default:
      break;
    }
      // This call runs for every message, including ignored ones.
      super.handleMessage(msg);
  }
}
