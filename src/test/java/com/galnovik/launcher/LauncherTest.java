/*
 * Starts the launcher activity under Robolectric and checks its home screen: the dock, the page a
 * shortcut sits on, shortcut titles, tapping, swiping, a badge count and the wallpaper chosen for
 * one device model. setUp registers the app's own activities that the default layout names when
 * the package manager does not already know them, and clears the first-run flag. start() builds
 * the activity and idles the main looper until the model reports ready, so each test sees a loaded
 * workspace. Titles are compared with the labels the package manager returns rather than with
 * fixed strings.
 */
package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvodor.core.AppContext;

import com.belvodor.io.ActivityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Dock slots in order; slot 1 is null and the checks skip it.
     */
    private static final String[] DOCK = { "com.galnovik.dialer.ui.MainActivity", null,
            "com.galnovik.browser.ui.MainActivity", "com.galnovik.message.ui.MainActivity" };
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own screens that the default layout names, as their areas declare them.
        declare(DOCK[0], "Phone");
        declare(DOCK[2], "Browser");
        declare(DOCK[3], "Messages");
        declare("com.galnovik.settings.ui.MainActivity", "Settings");
        // The first run is over: the guide cleared the flag.
        ActivityUtils.putBoolean(app, "is_first_run", false);
    }

    @Test
    public void homeScreenShowsDefaultDockAndFirstPageWithTitles() throws Exception {
        Launcher launcher = start();
        PackageManager pm = app.getPackageManager();
        for (int i = 0; i < DOCK.length; i++) {
            if (DOCK[i] != null) {
                // Hotseat children are indexed by dock slot.
                ShortcutIcon icon = (ShortcutIcon) launcher.getHotseat().getChildAt(i);
                assertEquals(View.VISIBLE, icon.getVisibility());
                ComponentName cn = new ComponentName(app.getPackageName(), DOCK[i]);
                // The title must equal the activity's label, which for entries added in setUp is
                // the label given there.
                assertEquals(pm.getActivityInfo(cn, 0).loadLabel(pm).toString(), icon.titleView.getText().toString());
            }
        }
        ShortcutIcon settings = findIcon(launcher, "com.galnovik.settings.ui.MainActivity");
        // Settings is placed on screen 1, the first page after the news feed page.
        assertEquals(1, ((ShortcutInfo) settings.getTag()).screen);
        assertEquals(pm.getActivityInfo(((ShortcutInfo) settings.getTag()).intent.getComponent(), 0)
                .loadLabel(pm).toString(), settings.titleView.getText().toString());
    }

    @Test
    public void theSD4930URStartsWithTheLaunchersOwnWallpaper() throws Exception {
        // Set before start so the launcher sees this model when it picks the wallpaper.
        ShadowBuild.setModel("SD4930UR");
        start();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Only the width of the bitmap set as system wallpaper is checked.
        assertEquals(72, wallpaper.getWidth());
    }

    @Test
    public void tappingShortcutStartsItsComponent() throws Exception {
        Launcher launcher = start();
        ShortcutIcon icon = (ShortcutIcon) launcher.getHotseat().getChildAt(0);
        // The click goes to the icon's image view, not to the ShortcutIcon itself.
        icon.iconView.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(app.getPackageName(), DOCK[0]), started.getComponent());
    }

    @Test
    public void swipeChangesPageAndIndicator() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        // Page 0 holds the full-screen news feed, so the home opens on page 1.
        assertEquals(1, workspace.getCurrentPage());
        // Moving the finger to the right brings the previous page, so page 1 becomes page 0.
        swipeRight(workspace);
        assertEquals(0, workspace.getCurrentPage());
        // The indicator exposes no getter, so its page is read by reflection.
        assertEquals(0, indicatorPage(launcher.getScreenIndicator()));
    }

    @Test
    public void badgeMessageShowsCountOnIcon() throws Exception {
        Launcher launcher = start();
        ShortcutIcon settings = findIcon(launcher, "com.galnovik.settings.ui.MainActivity");
        // The message carries the count in arg1 and picks the icon by the component in obj; it is
        // delivered once the main looper idles.
        Message msg = Message.obtain();
        msg.what = 101001;
        msg.arg1 = 7;
        msg.obj = ((ShortcutInfo) settings.getTag()).intent.getComponent();
        AppContext.getInstance().sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, settings.countView.getVisibility());
        assertEquals("7", settings.countView.getText().toString());
    }

    private void declare(String cls, String label) {
        try {
            // A lookup only; the catch adds the activity when it is unknown, so activities the
            // package manager already has are left as they are.
            app.getPackageManager().getActivityInfo(new ComponentName(app.getPackageName(), cls), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ActivityInfo info = new ActivityInfo();
            info.packageName = app.getPackageName();
            info.name = cls;
            // nonLocalizedLabel is what loadLabel returns for the added entry.
            info.nonLocalizedLabel = label;
            info.applicationInfo = app.getApplicationInfo();
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        }
    }

    private Launcher start() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model may become ready from other work, so the loop alternates idling the main
        // looper with short sleeps, for at most 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!launcher.isModelReady() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A final idle runs anything posted as the model became ready.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isModelReady());
        return launcher;
    }

    private static ShortcutIcon findIcon(Launcher launcher, String cls) {
        Workspace workspace = launcher.getWorkspace();
        for (int p = 0; p < workspace.getChildCount(); p++) {
            android.view.ViewGroup icons = workspace.getPageAt(p).getChildContainer();
            for (int i = 0; i < icons.getChildCount(); i++) {
                Object tag = icons.getChildAt(i).getTag();
                // Matches by activity class name only and returns the first icon found across all
                // pages.
                if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent.getComponent().getClassName().equals(cls)) {
                    return (ShortcutIcon) icons.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no icon of " + cls);
    }

    private static void swipeRight(View view) {
        long t = SystemClock.uptimeMillis();
        // Touches at mid height, starting at 20% of the width.
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 6% each carry x from 20% to 80% of the width over 100 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * view.getWidth() * 0.06f, y, 0));
        }
        // The up event at 110 ms lands at 80%, making a quick rightward fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + view.getWidth() * 0.6f, y, 0));
        // Two seconds of looper time let the page scroll settle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static int indicatorPage(ScreenIndicator indicator) throws Exception {
        java.lang.reflect.Field f = ScreenIndicator.class.getDeclaredField("currentPage");
        f.setAccessible(true);
        return f.getInt(indicator);
    }
}
