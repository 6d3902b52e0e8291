/*
 * Click handler for the privacy link: it starts the activity for a fixed intent action through
 * ActivityUtils, using the context of the DeviceInfoSettings fragment passed at construction.
 */
package com.android.settings.deviceinfo;

import android.content.Intent;
import android.view.View;

import com.belvodor.io.ActivityUtils;

final class PrivacyClickListener
implements View.OnClickListener {
    final DeviceInfoSettings settings;

    PrivacyClickListener(DeviceInfoSettings deviceInfoSettings) {
        this.settings = deviceInfoSettings;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("geak.intent.action.PROTOCAL_PRIVACY_MAIN");
        ActivityUtils.startActivity(this.settings.context, intent);
    }
}
