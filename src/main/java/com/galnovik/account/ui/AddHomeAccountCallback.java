/*
 * Handles the finished add-account request for PersonalHomeFragment in the same way as the email
 * and mobile variants. An Intent found under "intent" in the result Bundle is started for a result
 * with request code 100. Cancellation, I/O and authenticator failures end in a debug log only.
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

final class AddHomeAccountCallback
  implements AccountManagerCallback
{
  final PersonalHomeFragment fragment;

  AddHomeAccountCallback(PersonalHomeFragment personalHomeFragment)
  {
    this.fragment = personalHomeFragment;
  }

  @Override
  public final void run(AccountManagerFuture future)
  {
    try
    {
        Bundle bundle = (Bundle)future.getResult();
        Intent intent = (Intent)bundle.get("intent");
    if (intent != null)
      fragment.startActivityForResult(intent, 100);
        // This runs whether or not an intent was found, so the log always shows the full result
        // bundle.
        Logger.debug("account added: " + bundle);
    }catch (OperationCanceledException e) {
    Logger.debug("addAccount was canceled", new Object[]{
     });

    }catch (IOException e) {
    Logger.debug("addAccount failed: " + e, new Object[]{
      });

    }catch (AuthenticatorException e) {
    Logger.debug("addAccount failed: " + e, new Object[]{
      });

    }
       return;
    }
}
