/*
 * Reports the outcome of saving personal info from PersonalInfoFragment, while the fragment is
 * attached and the result code is 1. The user id in the returned AccountInfo acts as a status.
 * "-999" starts token recovery without any message; "0" shows success; "-2" and "-3" show their
 * own errors; any other value shows a generic failure. Each of the last four branches then resets
 * the fragment's loading state.
 */
package com.galnovik.account.ui;

import android.accounts.Account;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountInfo;

final class PersonalInfoResultCallback
  implements ResultCallback
{
  final PersonalInfoFragment fragment;

  PersonalInfoResultCallback(PersonalInfoFragment personalInfoFragment)
  {
    this.fragment = personalInfoFragment;
  }

  @Override
  public final void onResult(int resultCode, String message, Object result)
  {
    if (this.fragment.isAdded() && resultCode == 1)
    {
      AccountInfo localAccountInfo = (AccountInfo)result;
      if (localAccountInfo.getUserId().equals("-999"))
      {
        // Recovery invalidates the stored account's cached token and requests a new one via
        // tokenHandler; with no cached token it stops there, and with no account it prompts the
        // user to add one through tokenCallback. Loading is not reset on this path.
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
      }
      else if (localAccountInfo.getUserId().equals("0"))
      {
        ActivityUtils.showMessage(AccountStrings.saveSucceeded);
        PersonalInfoFragment.resetLoading(this.fragment);
      }
      else if (localAccountInfo.getUserId().equals("-2"))
      {
        ActivityUtils.showMessage(AccountStrings.saveErrorMinus2);
        PersonalInfoFragment.resetLoading(this.fragment);
      }
      else if (localAccountInfo.getUserId().equals("-3"))
      {
        ActivityUtils.showMessage(AccountStrings.saveErrorMinus3);
        PersonalInfoFragment.resetLoading(this.fragment);
      }
      else
      {
        ActivityUtils.showMessage(AccountStrings.saveFailed);
        PersonalInfoFragment.resetLoading(this.fragment);
      }
    }
  }
}
