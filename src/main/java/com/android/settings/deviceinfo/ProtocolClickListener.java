/*
 * Click handler for the service-terms link: it starts the activity for a fixed intent action
 * through ActivityUtils, using the context of the DeviceInfoSettings fragment passed at
 * construction.
 */
package com.android.settings.deviceinfo;

import android.content.Intent;
import android.view.View;

import com.belvodor.io.ActivityUtils;

final class ProtocolClickListener
implements View.OnClickListener {
    final DeviceInfoSettings settings;

    ProtocolClickListener(DeviceInfoSettings deviceInfoSettings) {
        this.settings = deviceInfoSettings;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("geak.intent.action.PROTOCAL_SERVICE_MAIN");
        ActivityUtils.startActivity(this.settings.context, intent);
    }
}
