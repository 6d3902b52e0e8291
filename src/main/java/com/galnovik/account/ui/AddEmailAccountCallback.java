/*
 * Receives the result of an AccountManager add-account request made for BindingEmailFragment. If
 * the result Bundle holds an Intent under "intent", the fragment starts it for a result with
 * request code 100, so the outcome comes back to the fragment. Each failure of the request
 * (cancellation, I/O or authenticator) is caught and only logged, so none of them reaches the
 * caller.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.belvodor.core.Logger;

import java.io.IOException;

final class AddEmailAccountCallback
  implements AccountManagerCallback
{
  final BindingEmailFragment fragment;

  AddEmailAccountCallback(BindingEmailFragment bindingEmailFragment)
  {
    this.fragment = bindingEmailFragment;
  }

  @Override
  public final void run(AccountManagerFuture future)
  {
    try
    {
     // The callback runs once the request has finished, so getResult returns the finished Bundle
     // here or throws one of the checked exceptions caught below.
     Bundle localBundle = (Bundle)future.getResult();
     Intent localIntent = (Intent)localBundle.get("intent");
     // With no intent nothing is launched, but the whole bundle is still logged.
     if (localIntent != null)
     fragment.startActivityForResult(localIntent, 100);
     Logger.debug("account added: " + localBundle, new Object[]{
     });
    }catch (OperationCanceledException e) {
    Logger.debug("addAccount was canceled", new Object[]{
     });
    }catch (IOException localIOException) {
    Logger.debug("addAccount failed: " + localIOException, new Object[]{
      });
    }catch (AuthenticatorException localAuthenticatorException) {
    Logger.debug("addAccount failed: " + localAuthenticatorException, new Object[]{
      });
    }
   }
}
