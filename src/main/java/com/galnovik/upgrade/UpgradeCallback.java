/*
 * Receives the result of a background update check started by UpgradeManager. It records whether
 * an update exists through setHasUpgrade, which persists the flag and sets the settings badge. It
 * also stores the time of the check, which UpgradeManager reads to limit how often checks run.
 */
package com.galnovik.upgrade;

import com.belvodor.crash.model.UpdateInfo;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;

final class UpgradeCallback implements ResultCallback {
    final UpgradeManager manager;

    UpgradeCallback(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, String msg, Object obj) {
        switch (code) {
            case 1:
                UpgradeManager.setHasUpgrade(true);

                UpdateInfo updateInfo = (UpdateInfo) obj;
                if (updateInfo.hasUpdate) {
                    UpgradeManager.setHasUpgrade(true);

                    Logger.debug("updateInfo targetsize:" + updateInfo.targetSize);
                    Logger.debug("updateInfo size:" + updateInfo.size);
                    Logger.debug("updateInfo version:" + updateInfo.version);
                    Logger.debug("updateInfo md5:" + updateInfo.md5);
                    Logger.debug("updateInfo delta:" + updateInfo.delta);
                    Logger.debug("updateInfo path:" + updateInfo.path);
                    Logger.debug("updateInfo origin:" + updateInfo.origin);
                } else {
                    UpgradeManager.setHasUpgrade(false);
                    Logger.debug("has no update");
                }

                // Written only for code 1 results, so a timeout or no-Wi-Fi result keeps the old
                // timestamp, and the next 106001 message checks again.
                ActivityUtils.putLong(manager.context, "upgrade_timestamp", System.currentTimeMillis());
                break;
            // Codes 13 and 11 are only logged here, and any other code is ignored.
            case 13:
                Logger.debug("time out");
                break;
            case 11:
                Logger.debug("none wifi");
                break;
        }
    }
}
