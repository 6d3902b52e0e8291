/*
 * Opens the detail page for a tapped banner. It reads the banner's index from the view tag and
 * takes that BannerInfo from the adapter. It then signs the app hid together with fixed request
 * parameters and builds the detail URL from the same values. Finally it starts AppDetailActivity
 * with the URL, the hid and a state extra of 9.
 */
package com.galnovik.appstore.ui;

import android.content.Intent;
import android.view.View;

import com.galnovik.appstore.IdRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.ImageConstants;
import com.galnovik.appstore.model.BannerInfo;

final class AppDetailClickListener implements android.view.View.OnClickListener {
    final AppListAdapter adapter;

    AppDetailClickListener(AppListAdapter appListAdapter) {
        super();
        adapter = appListAdapter;
    }

    public final void onClick(View view) {
        // The index is the tag set on each banner ImageView in AppListAdapter.setBanners, so it is
        // a position in bannerItems; a view without that tag fails when the null is unboxed.
        int id = (Integer) view.getTag(IdRes.bannerPosition);
        BannerInfo item = ((BannerInfo)adapter.bannerItems.get(id));
        String lang = "0013";
        String appId = "0001";
        String encdoesys = ImageConstants.primary;
        String operate = "showappdetailpage";
        String encmodel = "m";
        String token = "YOUR_TOKEN";
        String imei = "YOUR_DEVICE_ID";
        String langucod = ImageConstants.secondary;
        String devicesecretkey = "YOUR_DEVICE_SECRET_KEY";
        String hid = item.getAppHid();
        // createSign and buildDetailUrl take the parameters in the same order. In the URL call,
        // the signature takes the slot that the device secret key filled in the signing call, so
        // the key itself goes only into the signature.
        String signed = AppUtils.createSign(hid, lang, appId, encdoesys, operate, encmodel, token, imei,
                langucod, devicesecretkey);
        String url1 = AppUtils
                .buildDetailUrl(hid, lang, appId, encdoesys, operate, encmodel, token, imei, langucod, signed);

        // The adapter's context starts the activity, so it must be able to start activities, as
        // the Activity passed to the adapter's constructor can.
        Intent intent = new Intent(adapter.context, AppDetailActivity.class);
        intent.putExtra("state", 9);
        intent.putExtra("url", url1);
        intent.putExtra("hid", hid);

        adapter.context.startActivity(intent);

    }
}
