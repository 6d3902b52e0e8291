/*
 * A background task that sends the device description from DeviceInfo.buildDeviceInfo to the user
 * mark endpoint as a json= form body and logs on success.
 */
package com.belvodor.crash;

import com.belvodor.util.Logger;

final class DeviceMarkTask implements Runnable {
    final CrashReporter owner;

    DeviceMarkTask(CrashReporter crashreporter) {
        owner = crashreporter;
    }

    @Override
    public final void run() {
        String s = DeviceInfo.buildDeviceInfo(owner.context);
        Logger.info((new StringBuilder("device:")).append(s).toString());
        String url = String.format("%s%s", new Object[] {
            "http://marks.example", "/app_interface/UserMarkAction?method=user_mark_db"
        });
        s = (new StringBuilder("json=")).append(s).toString();
        // Nothing is stored or retried; a failed post shows only as a missing log line.
        if (DeviceInfo.postJson(url, s) != null) {
            Logger.info("upload event log OK");
        }
    }
}
