/*
 * Preference screen built from intercept_recognition_pref and stored in a named preferences file.
 */
package com.galnovik.dialer.blackintercept;

import android.os.Bundle;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.dialer.R;

public class InterceptRecognitionFragment extends PSPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name must be set before addPreferencesFromResource, which binds each preference to
        // the manager's current file.
        getPreferenceManager().setSharedPreferencesName("com.galnovik.dialer");
        addPreferencesFromResource(R.xml.intercept_recognition_pref);
    }

}
