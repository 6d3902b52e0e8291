/*
 * Drives the launcher activity under Robolectric to check what its model loads and keeps: the
 * default layout's items, installed launcher activities, package add and remove broadcasts, and a
 * move written to the database. setUp registers the layout's activities and one extra app with the
 * shadow package manager and clears the first-run flag before any Launcher is built. start() then
 * builds an activity and pumps the main looper until isModelReady() holds. find() searches every
 * workspace page plus the hotseat for a visible ShortcutInfo icon, so the assertions read the
 * views the model bound. Calling start() a second time builds a fresh Launcher that loads again
 * from stored state, which is how persistence is checked.
 */
package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvodor.io.ActivityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's model, through the Launcher that binds it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own screens that the default layout names, as their areas declare them.
        for (String cls : new String[] { "com.galnovik.dialer.ui.MainActivity",
                "com.galnovik.message.ui.MainActivity", "com.galnovik.settings.ui.MainActivity" }) {
            // addActivityIfNotPresent leaves an activity the package manager already knows
            // untouched, so a declaration that already exists keeps its own label and settings.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackageName(), cls));
        }
        // Gives the launcher one app that the default layout does not name; it must still appear
        // as an item after loading.
        install("com.example.notes");
        // Written before any Launcher is built in these tests, so every load they start sees the
        // flag as false.
        ActivityUtils.putBoolean(app, "is_first_run", false);
    }

    @Test
    public void freshInstallLoadsDefaultWorkspaceAndInstalledApps() throws Exception {
        Launcher launcher = start();

        View dialer = find(launcher, "com.galnovik.dialer.ui.MainActivity");
        // The dialer and messages entries come from the default layout, so their container value
        // -101 and columns 0 and 3 are fixed by that layout rather than by install order.
        assertEquals(-101, ((ShortcutInfo) dialer.getTag()).container);
        assertEquals(0, ((ShortcutInfo) dialer.getTag()).cellX);
        assertEquals(3, ((ShortcutInfo) find(launcher, "com.galnovik.message.ui.MainActivity").getTag()).cellX);
        // Page 0 is the news feed, so the layout's items start on page 1.
        assertEquals(1, ((ShortcutInfo) find(launcher, "com.galnovik.settings.ui.MainActivity").getTag()).screen);
        // Not named by the layout, so finding it shows installed launcher activities are merged
        // into the loaded items.
        assertNotNull(find(launcher, "com.example.notes.Main"));
    }

    @Test
    public void addedPackageGetsItemAndRemovedPackageLosesIt() throws Exception {
        Launcher launcher = start();
        // install() runs before the broadcast, so the new launcher activity can already be queried
        // when the launcher reacts to it.
        install("com.example.maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.maps", null)));
        // settle() idles the main looper 40 times with 5 ms sleeps between passes, giving work
        // posted from other threads time to arrive and run.
        settle();
        assertNotNull(find(launcher, "com.example.maps.Main"));

        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        // Both the activity and the package are removed, so a later query for either finds
        // nothing.
        shadowOf(app.getPackageManager()).removeActivity(maps);
        shadowOf(app.getPackageManager()).removePackage("com.example.maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.maps", null)));
        settle();
        assertNull(find(launcher, "com.example.maps.Main"));
        // A new Launcher loads from storage, so this shows the removal was persisted and not only
        // taken off the current views.
        assertNull(find(start(), "com.example.maps.Main"));
    }

    @Test
    public void googleAppGoesIntoGoogleFolder() throws Exception {
        // Installed before start() so the first load already sees the package.
        install("com.google.android.gm");
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        String folder = null;
        // Scans every page; folder ends up holding the title of the last folder whose first item
        // belongs to the gm package, and stays null if there is none.
        for (int p = 0; p < workspace.getChildCount(); p++) {
            ViewGroup items = workspace.getPageAt(p).getChildContainer();
            for (int i = 0; i < items.getChildCount(); i++) {
                Object tag = items.getChildAt(i).getTag();
                // The isEmpty check keeps get(0) from running on an empty folder; the cast expects
                // the first content item to be a ShortcutInfo.
                if (tag instanceof FolderInfo && !((FolderInfo) tag).contents.isEmpty() && "com.google.android.gm"
                        .equals(((ShortcutInfo) ((FolderInfo) tag).contents.get(0)).getPackageName())) {
                    folder = String.valueOf(((FolderInfo) tag).title);
                }
            }
        }
        // Compared with the googleServicesFolder string resource, so the check follows the current
        // locale's text.
        assertEquals(app.getString(StringIds.googleServicesFolder), folder);
    }

    @Test
    public void movedItemStaysMovedAfterReload() throws Exception {
        Launcher launcher = start();
        ShortcutInfo notes = (ShortcutInfo) find(launcher, "com.example.notes.Main").getTag();
        // Where a drop into the dock's free cell puts it (Workspace's drop, then the model).
        launcher.getModel().moveItemInDatabase(notes, -101, -1, 1, 0, 1, 1);

        // A second Launcher loads from the database; the same id with the new container and cellX
        // shows the move was stored, not just held in memory.
        ShortcutInfo moved = (ShortcutInfo) find(start(), "com.example.notes.Main").getTag();
        assertEquals(notes.id, moved.id);
        assertEquals(-101, moved.container);
        assertEquals(1, moved.cellX);
    }

    private void install(String pkg) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static Launcher start() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Stops as soon as isModelReady() holds or 10 s of wall-clock time pass; in the second
        // case the assertTrue below fails the test.
        for (long end = System.currentTimeMillis() + 10000; !launcher.isModelReady()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Extra idling after readiness so work posted later also runs before the test inspects
        // views.
        settle();
        assertTrue(launcher.isModelReady());
        return launcher;
    }

    /** The icon on a page or in the dock that starts the class, or null. */
    private static View find(Launcher launcher, String cls) {
        Workspace workspace = launcher.getWorkspace();
        // One slot beyond the pages holds the hotseat, so a single loop searches pages and dock
        // alike.
        ViewGroup[] groups = new ViewGroup[workspace.getChildCount() + 1];
        for (int p = 0; p < workspace.getChildCount(); p++) {
            groups[p] = workspace.getPageAt(p).getChildContainer();
        }
        groups[groups.length - 1] = launcher.getHotseat();
        for (ViewGroup group : groups) {
            for (int i = 0; i < group.getChildCount(); i++) {
                Object tag = group.getChildAt(i).getTag();
                // Icons whose view is not VISIBLE are skipped, so a hidden view counts as absent;
                // every ShortcutInfo tested must have an intent with a component.
                if (tag instanceof ShortcutInfo && group.getChildAt(i).getVisibility() == View.VISIBLE
                        && cls.equals(((ShortcutInfo) tag).intent.getComponent().getClassName())) {
                    return group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
