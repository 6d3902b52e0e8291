/*
 * Shows the contact arrange preference screen, backed by the preferences file DialerPrefs reads,
 * and refreshes its rows each time it returns to the foreground.
 */
package com.galnovik.dialer.setting;

import android.os.Bundle;
import android.view.MenuItem;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.dialer.PreferenceXml;

public class ContactArrangeActivity extends PSPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The file DialerPrefs reads, as the other contact settings use.
        getPreferenceManager().setSharedPreferencesName("com.galnovik.dialer_preference");

        addPreferencesFromResource(PreferenceXml.contact_arrange);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
            // The up/home button closes the screen; every other item goes to the superclass, and
            // its result is returned.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void onResume() {
        // Runs after every return to the foreground, so the rows are refreshed each time and not
        // only once at creation.
        super.onResume();
        
        refreshPreferenceViews();
    }
}
