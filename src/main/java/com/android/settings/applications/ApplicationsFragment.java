/*
 * Shows installed apps in two preference categories, system and downloaded. onCreate inflates the
 * preference screen, looks up both ProgressCategory entries, turns on their progress indicators
 * and starts an AppLoader wired to a ListUpdateCallback. updateAppLists turns progress off and
 * rebuilds both categories from the lists it is given. onDestroy stops the loader.
 */
package com.android.settings.applications;

import android.os.Bundle;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.belvodor.preference.PSPreferenceFragment;
import com.belvodor.preference.ProgressCategory;
import com.galnovik.settings.SettingsXmlRes;

import java.util.List;

public class ApplicationsFragment
extends PSPreferenceFragment {
    AppLoader appLoader;
    private ProgressCategory downloadedCategory;
    private ProgressCategory systemCategory;
    /**
     * Built during construction with a reference to this fragment, before onCreate has found the
     * categories.
     */
    private ResultCallback updateCallback = new ListUpdateCallback(this);

    /**
     * Both categories must already be set by onCreate, otherwise this throws; a null list leaves
     * its category empty rather than failing.
     */
    public final void updateAppLists(List systemApps, List downloadedApps) {
        this.downloadedCategory.setProgress(false);
        this.systemCategory.setProgress(false);
        // Clearing first means a repeated update replaces entries instead of adding duplicates.
        this.systemCategory.removeAll();
        this.downloadedCategory.removeAll();
        if (downloadedApps != null) {
            for (AppInfo appInfo : (List<AppInfo>) downloadedApps) {
                AppPreference preference = new AppPreference(this.context, appInfo);
                this.downloadedCategory.addPreference(preference);
            }
        }
        if (systemApps != null) {
            for (AppInfo appInfo : (List<AppInfo>) systemApps) {
                AppPreference preference = new AppPreference(this.context, appInfo);
                this.systemCategory.addPreference(preference);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(SettingsXmlRes.XML_APPLICATIONS);
        this.systemCategory = (ProgressCategory)this.findPreference("app_category_system");
        this.downloadedCategory = (ProgressCategory)this.findPreference("app_category_downloaded");
        // Created only after both categories are found, since results from the loader end up
        // changing them.
        this.appLoader = new AppLoader(this.context, this.updateCallback);
        // Progress stays visible until updateAppLists clears it.
        this.downloadedCategory.setProgress(true);
        this.systemCategory.setProgress(true);
        Logger.debug("asyncUpdateList");
        this.appLoader.asyncUpdateList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.appLoader.stop();
    }
}
