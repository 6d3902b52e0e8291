/*
 * Completes an AccountManager add-account request started from BindingMobileFragment. The result
 * Bundle is read from the future, and an Intent under the "intent" key is launched through the
 * fragment with request code 100 so the fragment gets its result. Any failure of the request
 * (canceled, I/O or authenticator) is caught and logged without reaching the caller.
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

final class AddMobileAccountCallback
  implements AccountManagerCallback
{
  final BindingMobileFragment fragment;

  AddMobileAccountCallback(BindingMobileFragment bindingMobileFragment)
  {
    this.fragment = bindingMobileFragment;
  }

  @Override
  public final void run(AccountManagerFuture future)
  {
    try
    {
        // The cast relies on the future coming from an add-account call whose result type is
        // Bundle. By the time the callback runs the request is done, so getResult hands back the
        // result or throws.
        Bundle localBundle = (Bundle)future.getResult();
        Intent localIntent = (Intent)localBundle.get("intent");
        if (localIntent != null)
            fragment.startActivityForResult(localIntent, 100);
        Logger.debug("account added: " + localBundle);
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
