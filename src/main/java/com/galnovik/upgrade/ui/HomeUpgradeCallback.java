/*
 * Applies an update-check result to HomeFragment's preferences, but only while the fragment is
 * still added, so results that arrive after it is detached are ignored. Code 1 stores the
 * UpdateInfo in the fragment for the upgrade button and, like UpgradeCallback, records the flag
 * through setHasUpgrade. Codes 13 and 11 set the timeout and no-Wi-Fi summaries.
 */
package com.galnovik.upgrade.ui;

import com.belvodor.crash.model.UpdateInfo;
import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.galnovik.settings.SettingsStringRes;
import com.galnovik.upgrade.UpgradeManager;

final class HomeUpgradeCallback implements ResultCallback {
    final HomeFragment fragment;

    HomeUpgradeCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String msg, Object obj) {
        if (fragment.isAdded()) {
            switch (code) {
                case 1:
                    UpdateInfo updateInfo = (UpdateInfo) obj;
                    fragment.upgradeResponse = updateInfo;

                    if (updateInfo.hasUpdate) {
                        UpgradeManager.setHasUpgrade(true);

                        Logger.debug("updateInfo targetsize:" + updateInfo.targetSize);
                        Logger.debug("updateInfo size:" + updateInfo.size);
                        Logger.debug("updateInfo version:" + updateInfo.version);
                        Logger.debug("updateInfo md5:" + updateInfo.md5);
                        Logger.debug("updateInfo delta:" + updateInfo.delta);
                        Logger.debug("updateInfo path:" + updateInfo.path);
                        Logger.debug("updateInfo origin:" + updateInfo.origin);


                        fragment.upgradeInfoPreference.setSummary(updateInfo.description);
                        fragment.appInfoPreference.setSizes(updateInfo.targetSize, updateInfo.size);
                        // The button was removed in onCreate, and adding it back lets the user
                        // start the download from upgradeResponse.path.
                        fragment.addPreference(fragment.upgradePreference);
                    } else {
                        UpgradeManager.setHasUpgrade(false);

                        Logger.debug("has no update");
                        // No button is added, so it stays removed as onCreate left it.
                        fragment.upgradeInfoPreference.setSummary(SettingsStringRes.UPGRADE_LATEST);
                    }

                    break;
                // Unlike UpgradeCallback, this callback never writes upgrade_timestamp.
                case 13:
                    Logger.debug("time out");
                    fragment.upgradeInfoPreference.setSummary(SettingsStringRes.UPGRADE_TIMEOUT);
                    break;
                case 11:
                    Logger.debug("none wifi");
                    fragment.upgradeInfoPreference.setSummary(SettingsStringRes.UPGRADE_NO_WIFI);
                    break;
            }
        }
    }
}
