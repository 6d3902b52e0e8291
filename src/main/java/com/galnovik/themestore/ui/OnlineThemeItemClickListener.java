/*
 * Opens the detail screen for an online theme tapped in the list and does nothing while no network
 * is available. It takes the tapped item's hid, signs the request parameters with ApiUtils.sign,
 * builds the detail URL from the same parameters with that signature as the last argument, and
 * starts ThemeDetailActivity for a result with request code 1.
 */
package com.galnovik.themestore.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galnovik.themestore.model.ThemeItem;
import com.galnovik.themestore.util.ApiUtils;
import com.galnovik.themestore.util.ThemeConstants;

final class OnlineThemeItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineThemeFragment fragment;

    OnlineThemeItemClickListener(final OnlineThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean connected = ApiUtils.isNetworkAvailable(fragment.getActivity());
        if (!connected) {
            return;
        }
        // themeItems must hold ThemeItem objects in the same order as the list, because position
        // indexes it directly.
        String hid = ((ThemeItem) fragment.themeItems.get(position)).hid;
        String result = ApiUtils.sign(hid, "0013", "0001", ThemeConstants.themeRootPath, "showappdetailpage", "m", "gkstore-01", "YOUR_APP_ID", ThemeConstants.themeFilePath, "YOUR_APP_SECRET");
        // buildUrl receives the same nine leading values as sign, with the signature in place of
        // the secret, so any change to one call must be made to the other as well.
        String url = ApiUtils.buildUrl(hid, "0013", "0001", ThemeConstants.themeRootPath, "showappdetailpage", "m", "gkstore-01", "YOUR_APP_ID", ThemeConstants.themeFilePath, result);
        Intent intent = new Intent(fragment.getActivity(), ThemeDetailActivity.class);
        intent.putExtra("state", 0);
        intent.putExtra("url", url);
        intent.putExtra("postion", position);
        intent.putExtra("dId", 1);
        intent.putExtra("isOnline", true);
        intent.putExtra("hid", hid);
        fragment.startActivityForResult(intent, 1);
    }
}
