/*
 * Checks launcher shortcuts that only redirect and then finish. The browser shortcut starts an
 * installed browser, or views a market link when none is installed. The forum shortcut sends a
 * browser action that resolves to this app's WebViewActivity, which loads the forum address.
 * Browsers are made installed by registering resolve infos with Robolectric's shadow package
 * manager.
 */
package com.galnovik.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnovik.browser.ui.MainActivity;
import com.galnovik.browser.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserForumTest {

    /**
     * Registers a ResolveInfo for a MAIN/LAUNCHER Intent limited to the package, so resolving that
     * Intent finds an activity named packageName + ".Main".
     */
    private static void installBrowser(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void browserShortcutStartsTheFirstListedBrowserInstalled() {
        // Firefox is registered first yet Chrome is expected, so the choice follows the activity's
        // own preference order, not registration order.
        installBrowser("org.mozilla.firefox");
        installBrowser("com.android.chrome");
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.chrome", started.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserShortcutOpensTheMarketWithNoBrowser() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // With no browser registered, a market details link is viewed instead.
        assertEquals("gkmarket://details?id=ff8080814b57a58f014b728790160053", started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forumShortcutOpensTheWebViewOnTheForum() {
        Application app = RuntimeEnvironment.getApplication();
        Activity forum = Robolectric.buildActivity(com.galnovik.forum.ui.MainActivity.class).create().get();
        Intent sent = shadowOf(forum).getNextStartedActivity();
        assertTrue(forum.isFinishing());
        assertEquals("geak.intent.action.BROWSER", sent.getAction());
        // Limiting the Intent to this app's package checks that the action resolves to
        // WebViewActivity within the app itself.
        assertEquals(WebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(sent.setPackage(app.getPackageName()), 0).activityInfo.name);

        Activity web = Robolectric.buildActivity(WebViewActivity.class, sent).setup().get();
        // The WebView is the only child of the content view, and its shadow records the last URL
        // loaded.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://forum.example", shadowOf(view).getLastLoadedUrl());
    }
}
