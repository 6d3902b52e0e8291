/*
 * Loads further recommended apps when the "more" control is tapped, or shows a no-network toast
 * instead when the device is offline.
 */
package com.galnovik.appstore.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;

final class RecommandsMoreClickListener implements OnClickListener {
    
    final RecommandsAppFragment fragment;

    RecommandsMoreClickListener(RecommandsAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View arg0) {
        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.showToast(fragment.getActivity()
                    .getResources().getString(
                            StringRes.noNetwork));
        } else {
            // Passing true asks loadApps for the next batch rather than a fresh list.
            fragment.loadApps(true);
        }
    }
}
