package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.belvodor.core.Logger;

import java.io.IOException;

/**
 * Completes an add-account request started from the personal home page.
 */
final class AddHomeAccountCallback
  implements AccountManagerCallback
{
  final PersonalHomeFragment fragment;

  AddHomeAccountCallback(PersonalHomeFragment paramPersonalHomeFragment)
  {
    this.fragment = paramPersonalHomeFragment;
  }

  @Override
  public final void run(AccountManagerFuture paramAccountManagerFuture)
  {
    try
    {
        // run comes after completion, so getResult does not wait.
        Bundle localBundle = (Bundle)paramAccountManagerFuture.getResult();
        Intent localIntent = (Intent)localBundle.get("intent");
    // A returned intent needs user input and is started with request code 100 for
    // onActivityResult.
    if (localIntent != null)
      fragment.startActivityForResult(localIntent, 100);
        Logger.debug("account added: " + localBundle, new Object[] {});
    }catch (OperationCanceledException e) {
    // Cancellation and both failure types are only logged, and the page is left as it is.
    Logger.debug("addAccount was canceled", new Object[]{
     });

    }catch (IOException localIOException) {
    Logger.debug("addAccount failed: " + localIOException, new Object[]{
      });

    }catch (AuthenticatorException localAuthenticatorException) {
    Logger.debug("addAccount failed: " + localAuthenticatorException, new Object[]{
      });

    }
       return;
    }
}
