/*
 * Preference screen from intercept_setting_pref; the file name is set first so its preferences
 * bind to the same named file as InterceptRecognitionFragment.
 */
package com.galnovik.dialer.blackintercept;

import android.os.Bundle;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.dialer.R;

public class InterceptSettingFragment extends PSPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("com.galnovik.dialer");
        addPreferencesFromResource(R.xml.intercept_setting_pref);
    }
}
