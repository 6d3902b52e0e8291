/*
 * Responds to a tap on a row of the fragment's app list by opening WebAppDetailActivity for that
 * app. It reads the app's id, download state and download id, signs a detail-page request and
 * builds its URL, then passes all of these as intent extras. With no network it shows a message
 * instead.
 */
package com.galnovik.appstore.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.ImageConstants;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final HtmlAppFragment fragment;

	AppItemClickListener(HtmlAppFragment htmlappfragment) {
		super();
		fragment = htmlappfragment;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// Position 0 is skipped, so row i maps to appList index i - 1; e.g. tapping position 3
		// opens the app at index 2.
		if (i != 0) {
			if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
				Activity activity = fragment.getActivity();
				fragment.showMessage(activity.getString(StringRes.networkUnavailable));
			} else {
				AppInfo appinfo = (AppInfo) fragment.appList.get(i - 1);
				String s = appinfo.getHid();
				int j = appinfo.getDownloadState();
				// signature for the detail page request
				String s1 = AppUtils
						.buildSignature(
								s,
								"0013",
								"0001",
								ImageConstants.primary,
								"showappdetailpage",
								"m",
								"gkstore-01",
								"APP_ID_PLACEHOLDER",
								ImageConstants.secondary,
								"APP_SECRET_PLACEHOLDER");
				int k = (int) appinfo.getDownloadId();
				// Takes the same nine leading values as the signature call, with the signature
				// last, so the two calls must change together.
				String s2 = AppUtils
						.buildDetailUrl(s,
								"0013",
								"0001",
								ImageConstants.primary,
								"showappdetailpage",
								"m",
								"gkstore-01",
								"APP_ID_PLACEHOLDER",
								ImageConstants.secondary,
								s1);
				Intent intent = new Intent(fragment.getActivity(),
						WebAppDetailActivity.class);
				intent.putExtra("state", j);
				intent.putExtra("url", s2);
				intent.putExtra("postion", i);
				intent.putExtra("dId", k);
				fragment.startActivityForResult(intent, 1);
			}
		}
	}
}
