package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;

import java.io.IOException;

/**
 * On a Boolean AccountManager result of true, returns to the personal home screen and closes this
 * page.
 */
final class HomeAccountCallback
  implements AccountManagerCallback
{
  final PersonalHomeFragment fragment;

  HomeAccountCallback(PersonalHomeFragment paramPersonalHomeFragment)
  {
    this.fragment = paramPersonalHomeFragment;
  }

  @Override
  public final void run(AccountManagerFuture paramAccountManagerFuture)
  {
		  try
		  {
			  if (((Boolean)paramAccountManagerFuture.getResult()).booleanValue())
				  if (this.fragment.isAdded())
				  {
					  Intent localIntent = new Intent(this.fragment.context, PersonalHomeNew.class);
					  // This closes the activities
					  // above an existing PersonalHomeNew.
					  localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  this.fragment.startActivity(localIntent);
					  this.fragment.finishPage();
				  }
		  }catch (OperationCanceledException e)
		  {
			  // Failures print a stack trace, and a false result does nothing.
			  e.printStackTrace();
		  }catch (AuthenticatorException e)
		  {
			  e.printStackTrace();
		  }
		  catch (IOException localIOException)
		  {
			  localIOException.printStackTrace();
		  }
  }
}
