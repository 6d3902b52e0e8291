/*
 * After an AccountManager call with a Boolean result, removes the locally stored small avatar file
 * and finishes PersonalHomeFragment's page. This happens only when the result is true and the
 * fragment is attached. A failed request is printed and leaves both the file and the page
 * untouched.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.galnovik.os.account.AccountHelper;

import java.io.File;
import java.io.IOException;

final class HomeCacheClearCallback
  implements AccountManagerCallback {

	final PersonalHomeFragment fragment;

	HomeCacheClearCallback(PersonalHomeFragment personalHomeFragment) {
		this.fragment = personalHomeFragment;
	}

	@Override
	public final void run(AccountManagerFuture future) {
  try {
  if (((Boolean) future.getResult()).booleanValue() && fragment.isAdded()) {
  		AccountHelper accountHelper = this.fragment.accountHelper;
      String str = accountHelper.getSmallAvatarPath();
      File file = new File(str);
      // The result of delete is not checked, so the page finishes whether or not the file could be
      // removed.
      if (file.exists())
    		  file.delete();
  	this.fragment.finishPage();
    }

  }catch (OperationCanceledException e) {
   e.printStackTrace();
   }catch (AuthenticatorException e) {
   e.printStackTrace();
   }catch (IOException e) {
   e.printStackTrace();
   	}
  }
}
