/*
 * Hosts the account sign-in flow by choosing the first screen from the launch intent and the
 * stored account state, then swapping fragments into the content container. The "always" extra
 * forces the re-login screen. Otherwise the first account of type "com.galnovik" decides: a
 * non-null "temp_email" user-data marker shows the email-not-verified screen, no marker finishes
 * at once, and no account shows the logon screen. Fragments call showFragment to push later
 * screens with animations and a back-stack entry.
 */
package com.galnovik.account.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.belvodor.util.Logger;
import com.galnovik.account.AnimRes;
import com.galnovik.account.R;

public class AuthenActivity extends AccountAuthenticatorActivity {
    private AccountManager accountManager;

    /**
     * Instantiates the fragment by class name and replaces whatever is in the content container.
     * If instantiation fails, the error is logged and nothing changes. The tag is the class name,
     * so the fragment can later be found by it.
     */
    private void addFragment(String name, Bundle args, boolean autoBack) {
        Logger.debug("add:" + name);
        Fragment f;
        try {
            f = Fragment.instantiate(this, name, args);
        } catch (Fragment.InstantiationException e) {
            Logger.error(e.getMessage());
            return;
        }
        FragmentTransaction transition = getFragmentManager().beginTransaction();
        transition.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Only pushed screens animate and go on the back stack. The first screen has no entry, so
        // Back leaves the activity instead of popping to an empty container.
        if (autoBack) {
            transition.setCustomAnimations(AnimRes.enterAnim, AnimRes.exitAnim, AnimRes.popEnterAnim, AnimRes.popExitAnim);
        }
        transition.replace(R.id.content, f, name);
        if (autoBack) {
			transition.addToBackStack(null);
		}
        // Allows the commit even after the activity state has been saved, at the cost of the
        // change being lost if the activity is later restored.
        transition.commitAllowingStateLoss();
    }

    /**
     * Lets fragments push a screen; these screens always animate and get a back-stack entry.
     */
    public final void showFragment(String name, Bundle args) {
        addFragment(name, args, true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authen);
        // The "always" extra is checked first and skips the account lookup entirely.
        boolean isStartAgain = getIntent().getBooleanExtra("always", false);
        Logger.debug("start login again:" + isStartAgain);
        if (isStartAgain) {
            addFragment(LoginAgainFragment.class.getName(), null, false);
        } else {
            accountManager = AccountManager.get(this.getApplicationContext());
            Account[] accounts = accountManager.getAccountsByType("com.galnovik");
            if (accounts != null && accounts.length > 0) {
                String emailKey = accountManager.getUserData(accounts[0], "temp_email");
                if (emailKey == null) {
                    Logger.debug("temp is null:" + accounts[0].name);
                    // An account without the marker is complete, so the activity closes without
                    // showing anything or setting a result.
                    finish();
                } else {
                    Logger.debug("temp is not null:" + accounts[0].name);
                    Bundle args = new Bundle();
                    args.putString("email", accounts[0].name);
                    addFragment(EmailNotActiveFragment.class.getName(), args, false);
                }
            } else {
                addFragment(LogonFragment.class.getName(), null, false);
            }
        }
    }

}
