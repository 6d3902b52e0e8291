package com.galnovik.dialer.setting;

import android.os.Bundle;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.dialer.PreferenceXml;

/*
 * 号码识别
 */
public class RecognitionSetting extends PSPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the "com.galnovik.dialer" file, not the "_preference" file the other screens use. It
        // must be set before inflating.
        getPreferenceManager().setSharedPreferencesName("com.galnovik.dialer");

        addPreferencesFromResource(PreferenceXml.recognition_setting);
    }
}
