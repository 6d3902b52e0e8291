/*
 * Turns a Boolean AccountManager result into navigation for BindingMobileFragment. A true result
 * while attached starts PersonalHomeNew and finishes the page. A false result, or a detached
 * fragment, changes nothing. Request failures are caught and printed.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;

import java.io.IOException;

final class MobileAccountCallback
  implements AccountManagerCallback
{
  final BindingMobileFragment fragment;

  MobileAccountCallback(BindingMobileFragment bindingMobileFragment)
  {
    this.fragment = bindingMobileFragment;
  }

  @Override
  public final void run(AccountManagerFuture future)
  {
    try
    {
    	if (((Boolean)future.getResult()).booleanValue())
    		if (fragment.isAdded()) {
    			Intent intent = new Intent(fragment.context, PersonalHomeNew.class);
    			// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing PersonalHomeNew
    			// in the task.
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			fragment.startActivity(intent);
    			fragment.finishPage();
    		}
    }
    catch (OperationCanceledException e){
    	e.printStackTrace();
    }catch (AuthenticatorException e) {
    	e.printStackTrace();

    }catch (IOException e) {
    	e.printStackTrace();
    }

  }
}
