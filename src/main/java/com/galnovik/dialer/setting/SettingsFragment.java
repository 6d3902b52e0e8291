/*
 * Shows the main settings screen from the dialer preferences file and keeps the DialerSettings
 * gemini flags in step with its switch. Without support the gemini group is removed; otherwise
 * this fragment listens to the enable switch. onViewCreated follows onCreate, so the preferences
 * already exist when their views are set up and refreshed.
 */
package com.galnovik.dialer.setting;

import android.os.Bundle;
import android.os.Process;
import android.view.View;

import belvodor.preference.Preference;

import com.belvodor.core.Logger;
import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.dialer.PreferenceXml;
import com.galnovik.dialer.config.DialerSettings;

public class SettingsFragment extends PSPreferenceFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupPreferenceViews();
        refreshPreferenceViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPreferenceManager().setSharedPreferencesName("com.galnovik.dialer_preference");

        Logger.debug("settings pid:" + Process.myPid());

        addPreferencesFromResource(PreferenceXml.settings);

        // Without gemini support the whole gemini group is removed, so no listener is set on its
        // switch.
        if (!DialerSettings.geminiSupported) {
            Preference geminiPref = findPreference("pref_gemini_sim_settings");
            removePreference(geminiPref);
        } else {
            findPreference("pref_enable_gemini_sim").setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean retval = true;

        if (preference.getKey().equals("pref_enable_gemini_sim")) {
            DialerSettings.enableGemini = (Boolean) newValue;
            // isGemini is true only when support and the new switch value are both true; the
            // method returns true for this key.
            DialerSettings.isGemini = DialerSettings.geminiSupported
                    && DialerSettings.enableGemini;

            Logger.debug("IS_GEMINI" + DialerSettings.isGemini);
            Logger.debug("sEnableGemini" + newValue);
        } else {
            retval = super.onPreferenceChange(preference, newValue);
        }

        return retval;
    }

}
