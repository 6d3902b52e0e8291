package com.galnovik.news.ui;

import android.os.Bundle;
import android.view.View;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.news.ResourceIdsDimen;

public class SettingsFragment extends PSPreferenceFragment {
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getPreferenceManager().setSharedPreferencesName(context.getPackageName());
        addPreferencesFromResource(ResourceIdsDimen.dimenId);
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        setupListView();
        setupActionBar();
    }
}
