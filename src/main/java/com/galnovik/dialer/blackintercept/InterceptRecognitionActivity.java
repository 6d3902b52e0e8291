/*
 * Activity that only shows InterceptRecognitionFragment by class name, with no arguments and false
 * as the last flag.
 */
package com.galnovik.dialer.blackintercept;

import android.os.Bundle;

import belvodor.app.FragmentActivity;

public class InterceptRecognitionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(InterceptRecognitionFragment.class.getName(), null, false);
    }

}
