/*
 * Preference screen that stores its values in a shared-preferences file named after the app
 * package and loads its items from a resource. Once the view exists, it sets up the list and the
 * action bar.
 */
package com.galnovik.news.ui;

import android.os.Bundle;
import android.view.View;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.news.ResourceIdsDimen;

public class SettingsFragment extends PSPreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(context.getPackageName());
        addPreferencesFromResource(ResourceIdsDimen.dimenId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView();
        setupActionBar();
    }
}
