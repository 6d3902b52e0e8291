/*
 * Acts as a launcher that shows no screen of its own. On creation it walks a fixed list of package
 * names and starts the first one the package manager can give a launch intent for. If none is
 * found, it opens a market details page through a custom-scheme URI instead. In both cases it then
 * finishes itself.
 */
package com.galnovik.browser.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.belvodor.io.ActivityUtils;

public class MainActivity extends Activity {

    /**
     * Order sets priority: searchBrowserPackage returns the first listed package that has a launch
     * intent.
     */
    private static final String[] browserPackages = new String[]{
            "com.android.browser",
            "com.android.chrome",
            "com.snda.gk.browser",
            "com.UCMobile",
            "com.baidu.browser.apps",
            "com.tencent.mtt",
            "com.ijinshan.browser_fast",
            "com.oupeng.browser",
            "com.mx.browser",
            "org.mozilla.firefox",
            "sogou.mobile.explorer",
            "com.sec.android.app.sbrowser",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent browserIntent = searchBrowserPackage();
        if(browserIntent != null ) {
            ActivityUtils.launch(getBaseContext(), browserIntent);
        } else {
            // No known browser installed: open the browser's page in the market app
            String marketUrl = "gkmarket://details?id=ff8080814b57a58f014b728790160053";
            Uri locationUri = Uri.parse(marketUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,locationUri);
            // Starts the market view in a task of its own, apart from this activity, which
            // finishes right after.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.launch(this, intent);
        }

        // Runs after either branch, so this activity never stays on the back stack.
        finish();
    }

    /**
     * Returns null only when no listed package yields a launch intent, for example when none is
     * installed.
     */
    private Intent searchBrowserPackage() {
        PackageManager pm = getPackageManager();
        for (String packageName: browserPackages) {
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                return intent;
            }
        }

        return null;
    }
}
