/*
 * Builds an upgrade screen from a preference resource, hides the upgrade button, and starts an
 * update check in onCreate with a callback built around this fragment. The check result is kept in
 * upgradeResponse, which the click handler reads. When the upgrade button is tapped, the path in
 * that result decides the action: open it in the store app through a view intent, or download a
 * package into the public Downloads folder through the app's upgrade manager.
 */
package com.galnovik.upgrade.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import belvodor.preference.ButtonPreference;
import belvodor.preference.Preference;
import belvodor.preference.PreferenceScreen;

import com.belvodor.crash.UpdateChecker;
import com.belvodor.crash.model.UpdateInfo;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.PackageUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.settings.SettingsApp;
import com.galnovik.settings.SettingsStringRes;
import com.galnovik.settings.SettingsXmlRes;

import java.io.File;

public class HomeFragment extends PSPreferenceFragment {
    /**
     * Latest update-check result, null until assigned. While it or its path is null, a tap on the
     * upgrade button only logs a warning.
     */
    UpdateInfo upgradeResponse;

    AppUpgradePreference appInfoPreference;

    ButtonPreference upgradePreference;

    Preference upgradeInfoPreference;

    /**
     * Passed to UpdateChecker.checkUpdate in onCreate. It is built with this fragment.
     */
    private ResultCallback upgradeCallback = new HomeUpgradeCallback(this);

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Taps on any other preference skip this block, and the method still returns true, so
        // every click is reported as handled.
        if (preference == upgradePreference) {
            if (upgradeResponse == null) {
                Logger.warn("mUpgradeResponse is null");
            } else if (upgradeResponse.path == null) {
                Logger.warn("mUpgradeResponse.mPath is null");
            } else {

                String url = null;
                if (upgradeResponse.path.startsWith("market://")) {
                    boolean marketPkgExist = PackageUtils.isPackageInstalled(context, "com.android.vending");
                    // Without the store app, a fixed web URL is used instead, and it goes through
                    // the same download branch below.
                    if (marketPkgExist) {
                        Uri uri = Uri.parse(upgradeResponse.path);

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.android.vending");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(context, intent);

                        return true;
                    } else {
                        url = "https://gets.vendor.example/redirect/get_vendoros/";
                    }
                } else if (upgradeResponse.path.startsWith("http://") || upgradeResponse.path.startsWith("https://")) {
                    // The package is fetched over TLS from the address given.
                    url = "https://" + upgradeResponse.path.substring(upgradeResponse.path.indexOf("://") + 3);
                }

                if (url == null) {
                    Logger.warn("mUpgradeResponse.mPath is invalid:" + upgradeResponse.path);
                } else {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    // The result of mkdirs is ignored, so existence is checked again; if creating
                    // the folder failed, a toast is shown instead of starting a download.
                    if (!path.exists()) {
                        ActivityUtils.showToast(SettingsStringRes.STORAGE_UNAVAILABLE);
                    } else {
                        // A version of "2.1" gives "vendoros-2.1.apk", and a null version gives
                        // "vendoros-null.apk".
                        String fileName = String.format("vendoros-%s.apk", upgradeResponse.version);

                        Uri uri = Uri.parse(url);
                        SettingsApp.getUpgradeManager().startDownload(uri, fileName);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(SettingsXmlRes.UPGRADE_HOME);

        // Each lookup must find a preference of the cast type. A missing key throws on the next
        // call, and a different type throws at the cast.
        appInfoPreference = (AppUpgradePreference) findPreference("pref_app_info");
        appInfoPreference.disableClick();

        upgradeInfoPreference = findPreference("pref_upgrade_info");
        upgradeInfoPreference.setSummary(SettingsStringRes.UPGRADE_CHECKING);
        upgradeInfoPreference.disableClick();

        upgradePreference = (ButtonPreference) findPreference("pref_upgrade");
        upgradePreference.setButtonType(1);
        // Shown again once an update is found
        removePreference(upgradePreference);

        // The check is started only after the button is removed and the summary is set.
        UpdateChecker.checkUpdate(upgradeCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
