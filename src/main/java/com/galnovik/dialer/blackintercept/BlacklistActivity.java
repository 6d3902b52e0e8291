/*
 * Activity that, once created, shows BlacklistFragment by class name with no arguments and false
 * as the last flag.
 */
package com.galnovik.dialer.blackintercept;

import android.os.Bundle;

import belvodor.app.FragmentActivity;

public class BlacklistActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        showFragment(BlacklistFragment.class.getName(), null, false);
    }
}
