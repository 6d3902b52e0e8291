/*
 * Fills PersonalInfoFragment's preference rows from an AccountInfo once the profile load succeeds
 * with result code 1, and acts only while the fragment is attached. The user id in the AccountInfo
 * works as a status: "-999" starts token recovery, "0" enables and fills the rows, and any other
 * value shows the load-failure message. When no email is set, a pending address saved in
 * AccountPrefs is shown instead, or loading is reset if none is saved.
 */
package com.galnovik.account.ui;

import android.accounts.Account;

import com.belvodor.core.Logger;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountInfo;
import com.galnovik.account.prefs.AccountPrefs;

final class PersonalInfoLoadCallback
  implements ResultCallback
{
  final PersonalInfoFragment fragment;

  PersonalInfoLoadCallback(PersonalInfoFragment personalInfoFragment)
  {
    this.fragment = personalInfoFragment;
  }

  @Override
  public final void onResult(int resultCode, String message, Object result)
  {
    // A result code other than 1 is ignored without any message.
    if (this.fragment.isAdded() && resultCode == 1)
    {
      AccountInfo localAccountInfo = (AccountInfo)result;
      if (localAccountInfo.getUserId().equals("-999"))
      {
        Account localAccount = this.fragment.accountHelper.getAccount();
        if (localAccount != null)
        {
          this.fragment.accessToken = this.fragment.accountHelper.getToken(localAccount);
          // Only a cached token is invalidated before a new one is requested through tokenHandler;
          // with none cached, nothing further happens. Without an account, the user is prompted to
          // add one via tokenCallback.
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
        if (this.fragment.isAdded())
        {
          // The token is good: the fields onResume disabled can be edited again.
          this.fragment.nicknamePreference.setEnabled(true);
          this.fragment.mobilePreference.setEnabled(true);
          this.fragment.emailPreference.setEnabled(true);
          // The value from getPhone fills the nickname field and its row, while getNickname fills
          // the mobile row below.
          this.fragment.nickname = localAccountInfo.getPhone();
          this.fragment.nicknamePreference.setValue(PersonalInfoFragment.formatValue(this.fragment, localAccountInfo.getPhone()));
          // The hint is hidden only for a non-null, non-empty value; for example, "" keeps the
          // hint visible.
          if ((localAccountInfo.getPhone() != null) && (!localAccountInfo.getPhone().equals("")))
            this.fragment.nicknamePreference.setHintVisible(false);
          else
            this.fragment.nicknamePreference.setHintVisible(true);
          // A getAvatarUrl value of "2" is shown as "1" in the sex row; any other value is passed
          // through unchanged.
          if (localAccountInfo.getAvatarUrl().equals("2"))
            this.fragment.sexPreference.setValue("1");
          else
            this.fragment.sexPreference.setValue(localAccountInfo.getAvatarUrl());
          this.fragment.autographPreference.setValue(PersonalInfoFragment.formatValue(this.fragment, localAccountInfo.getToken()));
          if (localAccountInfo.getNickname() != null)
          {
            this.fragment.mobilePreference.setValue(localAccountInfo.getNickname());
          }
          else
          {
            this.fragment.mobilePreference.setValue(this.fragment.getResources().getString(AccountStrings.mobileNotBound));
            this.fragment.mobilePreference.setHintVisible(true);
          }
          // The literal string "null" counts as no email, the same as a real null.
          if ((localAccountInfo.getEmail() != null) && (!localAccountInfo.getEmail().equals("null")))
          {
            this.fragment.emailPreference.setValue(PersonalInfoFragment.formatValue(this.fragment, localAccountInfo.getEmail()));
            // With an email present, the pending address saved in AccountPrefs is cleared to an
            // empty string.
            AccountPrefs.setEmail(this.fragment.context, "");
          }
          else
          {
            this.fragment.emailPreference.setHintVisible(true);
            Logger.debug("mPrefAutograph:" + PersonalInfoFragment.formatValue(this.fragment, localAccountInfo.getToken()));
            Logger.debug("sex:" + localAccountInfo.getAvatarUrl());
            Logger.debug("mobile:" + localAccountInfo.getNickname());
            Logger.debug("email:" + localAccountInfo.getEmail());
            String str = AccountPrefs.getPrefs(this.fragment.context).getString("email", "");
            // An empty saved address means nothing is pending, so loading is reset; otherwise the
            // pending address is shown through emailPendingFormat.
            if (str.equals(""))
            {
              PersonalInfoFragment.resetLoading(this.fragment);
            }
            else
            {
              this.fragment.emailPreference.setValue(this.fragment.getResources().getString(AccountStrings.emailPendingFormat, new Object[] { str }));
            }
          }
        }
      }
      else
      {
        ActivityUtils.showMessage(AccountStrings.loadInfoFailed);
      }
    }
  }
}
