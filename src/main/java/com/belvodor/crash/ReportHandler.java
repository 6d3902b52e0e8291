/*
 * A Handler that turns the reporter's delayed messages into upload calls on the thread whose
 * looper it is bound to: DEVICE_POST runs uploadDeviceMark and LOG_POST runs uploadLogs.
 */
package com.belvodor.crash;

import android.os.Handler;
import android.os.Message;

final class ReportHandler extends Handler {
    public static final int DEVICE_POST = 123452;
    public static final int LOG_POST = 123450;
    final CrashReporter owner;

    ReportHandler(CrashReporter crashreporter) {
        super();
        owner = crashreporter;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The cases use the constants' literal values. The value 123451 has no named constant and
        // triggers uploadCrashLogs, and any other code is ignored.
        switch (msg.what) {
            default: 
                return;

            case 123452: 
                owner.uploadDeviceMark();
                return;

            case 123450: 
                owner.uploadLogs();
                return;

            case 123451: 
                owner.uploadCrashLogs();
                break;
        }
    }
}
