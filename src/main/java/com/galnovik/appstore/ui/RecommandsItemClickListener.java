/*
 * Opens the detail screen for a tapped entry of the recommendations list. The entry's hid goes
 * into a signed URL that is passed to AppDetailActivity together with the entry's state, list
 * position and download id. A result is expected back with request code 1.
 */
package com.galnovik.appstore.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.ImageConstants;
import com.galnovik.appstore.model.AppInfo;

final class RecommandsItemClickListener implements OnItemClickListener {
    
    final RecommandsAppFragment fragment;

    RecommandsItemClickListener(RecommandsAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int pos, long arg3) {
        // Position 0 is ignored and the other rows are offset by one, so pos 3 maps to appList
        // index 2.
        if (pos != 0) {
            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.showToast(fragment.getActivity().getString(
                        StringRes.noNetwork));
            } else {
                AppInfo info = (AppInfo) fragment.appList.get(pos - 1);
                int state = info.getState();
                String hid = info.getHid();
                // Signs the request parameters; the same values, followed by this signature, are
                // then passed to buildUrl, so both calls must be given identical arguments in the
                // same order.
                String temp = AppUtils.sign(hid,
                        "0013",
                        "0001",
                        ImageConstants.primary,
                        "showappdetailpage",
                        "m",
                        "gkstore-01",
                        "YOUR_APP_ID",
                        ImageConstants.secondary,
                        "YOUR_APP_SECRET");
                int downloadId = (int) info.getDownloadId();
                String url = AppUtils.buildUrl(hid,
                        "0013",
                        "0001",
                        ImageConstants.primary,
                        "showappdetailpage",
                        "m",
                        "gkstore-01",
                        "YOUR_APP_ID",
                        ImageConstants.secondary, temp);
                Intent intent = new Intent(
                        fragment.getActivity(),
                        AppDetailActivity.class);
                intent.putExtra("state", state);
                intent.putExtra("url", url);
                // The extra key is spelled "postion", and the receiving activity has to read it
                // under that exact name.
                intent.putExtra("postion", pos);
                intent.putExtra("dId", downloadId);
                // Request code 1 lets the fragment recognise this activity's result when it
                // returns.
                fragment.startActivityForResult(intent, 1);
            }
        }
    }

}
