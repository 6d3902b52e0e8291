/*
 * Responds to a Boolean AccountManager result for PersonalHomeFragment. A true result, while the
 * fragment is attached, starts PersonalHomeNew and finishes the current page; false does nothing.
 * The three AccountManager failures are caught and only printed, so none of them reaches the
 * caller.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;

import java.io.IOException;

final class HomeAccountCallback
  implements AccountManagerCallback
{
  final PersonalHomeFragment fragment;

  HomeAccountCallback(PersonalHomeFragment personalHomeFragment)
  {
    this.fragment = personalHomeFragment;
  }

  @Override
  public final void run(AccountManagerFuture future)
  {
		  try
		  {
			  if (((Boolean)future.getResult()).booleanValue())
				  if (this.fragment.isAdded())
				  {
					  Intent intent = new Intent(this.fragment.context, PersonalHomeNew.class);
					  // This closes the activities
					  // above an existing PersonalHomeNew.
					  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  this.fragment.startActivity(intent);
					  // The order matters: the new screen is requested first, and then this page
					  // closes.
					  this.fragment.finishPage();
				  }
		  }catch (OperationCanceledException e)
		  {
			  e.printStackTrace();
		  }catch (AuthenticatorException e)
		  {
			  e.printStackTrace();
		  }
		  catch (IOException e)
		  {
			  e.printStackTrace();
		  }
  }
}
