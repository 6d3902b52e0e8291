package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private Application app;
    private Recorder bound;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's own screens that the default layout names, as their areas declare them.
        for (String cls : new String[] { "com.galnovik.dialer.ui.MainActivity",
                "com.galnovik.message.ui.MainActivity", "com.galnovik.settings.ui.MainActivity" }) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackageName(), cls));
        }
        install("com.example.notes");
    }

    @Test
    public void freshInstallLoadsDefaultWorkspaceAndInstalledApps() throws Exception {
        load();

        ShortcutInfo dialer = find(app.getPackageName(), "com.galnovik.dialer.ui.MainActivity");
        assertEquals(-101, dialer.container);
        assertEquals(0, dialer.cellX);
        assertEquals(3, find(app.getPackageName(), "com.galnovik.message.ui.MainActivity").cellX);
        ShortcutInfo settings = find(app.getPackageName(), "com.galnovik.settings.ui.MainActivity");
        assertEquals(-100, settings.container);
        // Page 0 is the news feed, so the layout starts on page 1.
        assertEquals(1, settings.screen);
        assertEquals(2, bound.widgets.size());
        assertEquals("com.galnovik.news.appwidget.ContentLauncherWidget",
                ((ComponentItemInfo) bound.widgets.get(0)).getComponentName().getClassName());
        assertEquals("Tools", ((FolderInfo) bound.folders.values().iterator().next()).title);
        assertEquals(1, find("com.example.notes", "com.example.notes.Main").screen);
        ArrayList installed = new ArrayList();
        for (Object info : bound.added) {
            installed.add(((PendingAddInfo) info).componentName);
        }
        assertTrue(installed.contains(new ComponentName("com.example.notes", "com.example.notes.Main")));
        assertTrue(bound.complete);
    }

    @Test
    public void addedPackageGetsItemAndRemovedPackageLosesIt() throws Exception {
        LauncherModel model = load();
        install("com.example.maps");
        model.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.maps", null)));
        PendingAddInfo app1 = (PendingAddInfo) bound.added.get(bound.added.size() - 1);
        assertEquals("com.example.maps", app1.componentName.getPackageName());
        // What the home screen does with it (Launcher.addPendingItem).
        model.addItemToDatabase(app1.makeShortcut(), -100, 2, 0, 0);
        model = load();
        ShortcutInfo item = find("com.example.maps", "com.example.maps.Main");

        shadowOf(app.getPackageManager()).removeActivity(app1.componentName);
        shadowOf(app.getPackageManager()).removePackage("com.example.maps");
        model.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.maps", null)));
        assertEquals(app1.componentName, ((PendingAddInfo) bound.removed.get(0)).componentName);
        assertEquals(Arrays.asList("com.example.maps"), bound.gonePackages);
        // What the workspace does with the package's items (RemoveItemsRunnable).
        model.deleteItem(item);
        load();
        assertNull(find("com.example.maps", "com.example.maps.Main"));
    }

    @Test
    public void movedItemStaysMovedAfterReload() throws Exception {
        LauncherModel model = load();
        ShortcutInfo notes = find("com.example.notes", "com.example.notes.Main");
        model.moveItemInDatabase(notes, -101, -1, 1, 0, 1, 1);

        load();
        ShortcutInfo moved = find("com.example.notes", "com.example.notes.Main");
        assertEquals(notes.id, moved.id);
        assertEquals(-101, moved.container);
        assertEquals(1, moved.cellX);
    }

    private void install(String pkg) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private LauncherModel load() throws Exception {
        LauncherModel model = new LauncherModel(app);
        bound = new Recorder();
        model.setCallbacks(bound);
        model.startLoader(true, -1);
        long deadline = System.currentTimeMillis() + 10000;
        while (model.isLoading() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(model.isLoading());
        return model;
    }

    /** The bound shortcut (page, dock or folder) that starts the component, or null. */
    private ShortcutInfo find(String pkg, String cls) {
        ArrayList all = new ArrayList(bound.items);
        for (Iterator it = bound.folders.values().iterator(); it.hasNext(); ) {
            all.addAll(((FolderInfo) it.next()).contents);
        }
        for (Object item : all) {
            if (item instanceof ShortcutInfo
                    && new ComponentName(pkg, cls).equals(((ShortcutInfo) item).intent.getComponent())) {
                return (ShortcutInfo) item;
            }
        }
        return null;
    }

    private static final class Recorder implements LauncherCallbacks {
        final ArrayList items = new ArrayList();
        final ArrayList widgets = new ArrayList();
        final ArrayList added = new ArrayList();
        final ArrayList removed = new ArrayList();
        ArrayList gonePackages;
        HashMap folders;
        boolean complete;

        public void removeAllWorkspaceViews() {
            items.clear();
        }

        public boolean consumeResumeFlag() {
            return false;
        }

        public void onPendingPageAdded(int page) {
        }

        public int getCurrentPage() {
            return 1;
        }

        public void onPackagesRemoved(ArrayList apps) {
            removed.addAll(apps);
        }

        public void onPackagesAvailable(ArrayList packageNames, boolean permanent) {
            assertTrue(permanent);
            gonePackages = packageNames;
        }

        public void onAppsAdded(ArrayList apps) {
            added.addAll(apps);
        }

        public void onAppsUpdated(ArrayList apps) {
        }

        public void bindWorkspaceComplete() {
            complete = true;
        }

        public void bindAppWidget(ItemInfo item) {
            widgets.add(item);
        }

        public void bindFolders(HashMap folders) {
            this.folders = folders;
        }

        public void bindItems(ArrayList list, int start, int end) {
            assertNotNull(list);
            items.addAll(list.subList(start, end));
        }
    }
}
