/*
 * Checks the first-run guide. Starting LauncherFacade with the first-run flag unset opens
 * GuideActivity, whose start button, agreement box and service link are then tapped with real
 * touch events. openGuideFromFacade builds the facade, takes the intent it started and builds the
 * guide from that intent. nextStarted pops the activities started through the application's shadow
 * in order, so each call sees the next one. One test checks that application start-up already ran
 * the modules' start hooks.
 */
package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.belvodor.app.AppContext;
import com.galnovik.core.ui.ProtocalActivity;
import com.galnovik.wallpaper.WallpaperApp;
import com.os10.os10ilaucnher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        // Returns null once no started activity is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private GuideActivity openGuideFromFacade() {
        // Each test runs in a new sandbox, so the first-run preference is unset and the facade
        // must start the guide, as the next line asserts.
        Robolectric.buildActivity(LauncherFacade.class).setup();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        return Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
    }

    /** A finger's tap: a disabled view takes it without clicking. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A DOWN at (1,1) inside the view, then an UP 50 ms later with the same down time, forms
        // one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click is posted when the UP arrives, so the looper must run before the effects can
        // be checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appCreateRunsEveryModuleStartHook() {
        // These three values are all set during application start-up, before any activity exists.
        assertSame(app, AppContext.getContext());
        assertTrue(LauncherApp.getLongSide() > 0);
        assertNotNull(WallpaperApp.getLocalStore());
    }

    @Test
    public void tickedStartClearsFirstRunAndOpensTheLauncher() {
        GuideActivity guide = openGuideFromFacade();
        tap(guide.findViewById(R.id.startButton));

        // After the start tap the first-run flag is false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_first_run", true));
        Intent home = nextStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The started intent carries the HOME category and resolves to Launcher.
        assertEquals(Launcher.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertTrue(guide.isFinishing());

        // A second facade start now goes straight to a HOME intent, because the first-run flag was
        // cleared.
        Robolectric.buildActivity(LauncherFacade.class).setup();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void untickedStartDoesNothing() {
        GuideActivity guide = openGuideFromFacade();
        // The box starts ticked, so this tap unticks it before start is pressed.
        tap(guide.findViewById(R.id.agreeCheck));
        tap(guide.findViewById(R.id.startButton));

        // The flag keeps its default, no activity is started and the guide stays open.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_first_run", true));
        assertNull(nextStarted());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void serviceLinkOpensTheServicePage() {
        GuideActivity guide = openGuideFromFacade();
        tap(guide.findViewById(R.id.serviceLink));

        Intent service = nextStarted();
        assertEquals(ProtocalActivity.class.getName(),
                app.getPackageManager().resolveActivity(service, 0).activityInfo.name);
        ProtocalActivity page = Robolectric.buildActivity(ProtocalActivity.class, service).setup().get();
        // The page's first fragment has a WebView as its view.
        WebView web = (WebView) page.getFragmentManager().getFragments().get(0).getView();
        assertEquals("file:///android_asset/service.html", shadowOf(web).getLastLoadedUrl());
    }
}
