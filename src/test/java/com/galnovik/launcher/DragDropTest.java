/*
 * Runs the Launcher activity under Robolectric and drives it with synthetic touch events
 * dispatched to its drag layer. The tests check that drags move, delete and resize workspace
 * items, and that each change is still there on a Launcher built afterwards. setUp registers a few
 * activities and a launchable com.example.notes app with the shadow package manager before any
 * Launcher starts. start builds a Launcher and pumps the main looper until its model is ready.
 * find, findByTitle and findWidget search every workspace page and the hotseat through groups.
 * touch, drag, idle and settle share the time field and the main looper, so events arrive in order
 * with increasing timestamps.
 */
package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvodor.io.ActivityUtils;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Drag and drop, the delete zone, app widgets and the install-shortcut broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DragDropTest {
    private Application app;
    private Launcher launcher;
    /**
     * Event time for touch. It is taken from uptime on the first event, then advanced 20 ms per
     * event, so every later event in a test has a larger time.
     */
    private long time;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These classes are registered under the test app's own package before any test calls
        // start.
        for (String cls : new String[] { "com.galnovik.dialer.ui.MainActivity",
                "com.galnovik.message.ui.MainActivity", "com.galnovik.settings.ui.MainActivity" }) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackageName(), cls));
        }
        install("com.example.notes");
        // Set before any Launcher is built, so every Launcher in the class starts with
        // is_first_run false.
        ActivityUtils.putBoolean(app, "is_first_run", false);
    }

    @Test
    public void iconDraggedToFreeCellStaysThereAfterReload() throws Exception {
        launcher = start();
        ShortcutIcon icon = (ShortcutIcon) find(launcher, "com.example.notes.Main");
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        // Coordinates come from the drag layer, so the icon's page must be the one shown. The
        // short idle lets the page change take effect.
        launcher.getWorkspace().setCurrentPage(info.screen);
        idle(100);
        CellLayout page = launcher.getWorkspace().getPageAt(info.screen);
        // The last empty cell on the page: the scan runs from the bottom row up, and from right to
        // left.
        int[] free = freeCell(page);
        drag(icon.iconView, cellCenter(page, free));

        // The drop updates in place the same ShortcutInfo held as the icon's tag.
        assertEquals(free[0], info.cellX);
        assertEquals(free[1], info.cellY);
        // A new Launcher reloads its model, so matching cells here show the move outlived the
        // first activity.
        ShortcutInfo reloaded = (ShortcutInfo) find(start(), "com.example.notes.Main").getTag();
        assertEquals(free[0], reloaded.cellX);
        assertEquals(free[1], reloaded.cellY);
        assertEquals(info.screen, reloaded.screen);
    }

    @Test
    public void shortcutOnDeleteZoneIsRemovedAndAppAsksToUninstall() throws Exception {
        launcher = start();
        // A shortcut (type 1), as an install-shortcut broadcast leaves it.
        Intent target = new Intent("com.baidu.baidumaps.action.entry");
        target.setComponent(new ComponentName("com.example.notes", "com.example.notes.Main"));
        // settle pumps the looper long enough for the broadcast to be received and the item placed
        // before the search.
        launcher.sendBroadcast(installShortcut(target, "Maps", null));
        settle();
        View shortcut = findByTitle(launcher, "Maps");
        launcher.getWorkspace().setCurrentPage(((ItemInfo) shortcut.getTag()).screen);
        idle(100);
        // The drag starts from the icon's inner iconView, which drag long-clicks to begin.
        drag(((ShortcutIcon) shortcut).iconView, deleteZoneCenter());
        assertNull(findByTitle(launcher, "Maps"));
        // Checked again on a fresh Launcher, so the removal must reach the stored model too.
        assertNull(findByTitle(start(), "Maps"));

        // An installed app (type 0) is not removed: the system is asked to uninstall it.
        View notes = find(launcher, "com.example.notes.Main");
        launcher.getWorkspace().setCurrentPage(((ItemInfo) notes.getTag()).screen);
        idle(100);
        ShadowActivity shadow = shadowOf(launcher);
        // Drains activities started earlier, so the next one read is the one caused by this drop.
        while (shadow.getNextStartedActivity() != null) { }
        drag(((ShortcutIcon) notes).iconView, deleteZoneCenter());
        Intent uninstall = shadow.getNextStartedActivity();
        assertNotNull(uninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The scheme-specific part of the delete intent's data URI carries the package name.
        assertEquals("com.example.notes", uninstall.getData().getSchemeSpecificPart());
    }

    @Test
    public void folderOnDeleteZoneAsksThenMovesItsAppsOut() throws Exception {
        // Registered before start, so these classes exist when the Launcher loads. The test later
        // expects the forum and cloud icons outside any folder.
        for (String cls : new String[] { "com.galnovik.cloud.ui.MainActivity", "com.galnovik.appstore.ui.MainActivity",
                "com.galnovik.dm.ui.DownloadCenterViewActivity", "com.galnovik.forum.ui.MainActivity" }) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackageName(), cls));
        }
        launcher = start();
        FolderIcon tools = null;
        // Keeps the last FolderIcon found across all pages and the hotseat. The test requires at
        // least one folder to be there.
        for (ViewGroup group : groups(launcher)) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof FolderIcon) {
                    tools = (FolderIcon) group.getChildAt(i);
                }
            }
        }
        FolderInfo info = tools.getFolderInfo();
        int apps = info.contents.size();
        assertTrue(apps > 0);
        launcher.getWorkspace().setCurrentPage(info.screen);
        idle(100);
        // The whole FolderIcon is dragged and long-clicked, not an inner view.
        drag(tools, deleteZoneCenter());
        // Dropping a folder does not remove it at once. A confirmation dialog appears, and the
        // folder goes only after its positive button is clicked.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // A removed folder icon has no parent, and its apps must now show as icons outside it.
        assertNull(tools.getParent());
        assertNotNull(find(launcher, "com.galnovik.forum.ui.MainActivity"));
        Launcher again = start();
        assertNotNull(find(again, "com.galnovik.forum.ui.MainActivity"));
        assertNotNull(find(again, "com.galnovik.cloud.ui.MainActivity"));
        // On the reloaded Launcher, no view may carry a FolderInfo with the deleted folder's id.
        for (ViewGroup group : groups(again)) {
            for (int i = 0; i < group.getChildCount(); i++) {
                assertFalse(group.getChildAt(i).getTag() instanceof FolderInfo
                        && ((FolderInfo) group.getChildAt(i).getTag()).id == info.id);
            }
        }
    }

    @Test
    public void widgetFromEditBarIsAddedAndResized() throws Exception {
        ComponentName provider = new ComponentName(app.getPackageName(), "com.example.ClockWidget");
        AppWidgetProviderInfo providerInfo = new AppWidgetProviderInfo();
        providerInfo.provider = provider;
        // Minimums of 1 let the widget fit a single cell, so spanX is 1 below. RESIZE_BOTH allows
        // the resize frame to widen it.
        providerInfo.minWidth = 1;
        providerInfo.minHeight = 1;
        providerInfo.minResizeWidth = 1;
        providerInfo.minResizeHeight = 1;
        providerInfo.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
        providerInfo.initialLayout = android.R.layout.simple_list_item_1;
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = app.getPackageName();
        receiver.name = provider.getClassName();
        receiver.applicationInfo = app.getApplicationInfo();
        // The receiver's package, class and application come from the test app, the same package
        // the provider name uses.
        providerInfo.providerInfo = receiver;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(providerInfo);

        launcher = start();
        // The device's widget service hands out ids from 1.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        Workspace workspace = launcher.getWorkspace();
        // The last page is taken as the empty one. longPressEmptySpace fails with "page is full"
        // if it has no free cell.
        int emptyPage = workspace.getChildCount() - 1;
        workspace.setCurrentPage(emptyPage);
        idle(100);
        // Long press on the empty page opens the edit bar; its widget list ends with "More".
        longPressEmptySpace(workspace.getPageAt(emptyPage));
        EditModeLayer layer = (EditModeLayer) launcher.findViewById(ViewIds.edit_mode_layer);
        assertTrue(layer.isEditMode());
        launcher.findViewById(ViewIds.widgetsButton).performClick();
        ViewGroup list = (ViewGroup) launcher.findViewById(ViewIds.shortcutContainer);
        // The last child of the widget list is the More entry, which starts the system widget
        // picker for a result.
        list.getChildAt(list.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        // The launcher puts the id it allocated in the pick intent; -1 means the extra is missing.
        int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The system picker binds the chosen provider to the id and answers.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, provider);
        // Answers the pick with the same id, after the provider was bound to it above.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        settle();
        LauncherAppWidgetHostView widget = findWidget(launcher, id);
        assertNotNull(widget);
        LauncherWidgetInfo info = (LauncherWidgetInfo) widget.getTag();
        // One cell wide as first placed, given the provider's minimums.
        assertEquals(1, info.spanX);

        // Leave the edit mode, long-press the widget and drop it back: the resize frame shows.
        launcher.onBackPressed();
        idle(1000);
        // Back is pressed twice, with a second of idle after each, and edit mode must be off
        // afterwards.
        launcher.onBackPressed();
        idle(1000);
        assertFalse(layer.isEditMode());
        CellLayout page = workspace.getPageAt(info.screen);
        float[] at = center(widget);
        // Nothing calls performLongClick here. The one-second idle after the down lets the long
        // press fire from the touch stream itself.
        touch(MotionEvent.ACTION_DOWN, at);
        idle(1000);
        // One row down, clear of the delete zone at the top.
        float[] to = { at[0], at[1] + page.getCellHeight() + page.getHeightGap() };
        touch(MotionEvent.ACTION_MOVE, to);
        idle(300);
        touch(MotionEvent.ACTION_UP, to);
        idle(1000);
        WidgetResizeFrame frame = null;
        ViewGroup dragLayer = launcher.getDragLayer();
        // Keeps the last WidgetResizeFrame child of the drag layer, if there is one.
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof WidgetResizeFrame) {
                frame = (WidgetResizeFrame) dragLayer.getChildAt(i);
            }
        }
        assertNotNull(frame);
        // Pull the right handle one cell further.
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(widget, loc);
        // The right handle sits at the widget's right edge, half way down, in drag-layer
        // coordinates.
        float[] handle = { loc[0] + widget.getWidth(), loc[1] + widget.getHeight() / 2f };
        // One cell width plus one gap to the right. With cells 100 wide and gaps of 10, a handle
        // at x 300 is pulled to x 410.
        float[] pulled = { handle[0] + page.getCellWidth() + page.getWidthGap(), handle[1] };
        touch(MotionEvent.ACTION_DOWN, handle);
        // Five evenly spaced moves, the fifth reaching pulled, so the handle travels in steps
        // rather than jumping.
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, new float[] { handle[0] + (pulled[0] - handle[0]) * i / 5, handle[1] });
        }
        touch(MotionEvent.ACTION_UP, pulled);
        settle();
        // The LauncherWidgetInfo tag is updated in place. The fresh Launcher confirms that the new
        // span was stored.
        assertEquals(2, info.spanX);
        LauncherWidgetInfo reloaded = (LauncherWidgetInfo) findWidget(start(), id).getTag();
        assertEquals(2, reloaded.spanX);
    }

    @Test
    public void installShortcutBroadcastAddsOnlyAcceptedShortcuts() throws Exception {
        launcher = start();
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setComponent(new ComponentName("com.example.notes", "com.example.notes.Main"));
        // Both broadcasts use the same target. Only the second carries a from extra, and only that
        // one may appear.
        launcher.sendBroadcast(installShortcut(target, "Refused", null));
        launcher.sendBroadcast(installShortcut(target, "Accepted", "Geak"));
        settle();
        assertNull(findByTitle(launcher, "Refused"));
        assertNotNull(findByTitle(launcher, "Accepted"));
        // Checked on a fresh Launcher, so the accepted shortcut must be stored, not only shown.
        assertNotNull(findByTitle(start(), "Accepted"));
    }

    /**
     * Builds the install-shortcut broadcast. from is added only when non-null, so a caller can
     * leave the extra out entirely.
     */
    private static Intent installShortcut(Intent target, String name, String from) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        if (from != null) {
            intent.putExtra("from", from);
        }
        return intent;
    }

    /**
     * Registers pkg.Main with a MAIN/LAUNCHER filter, so package manager queries for launcher
     * activities return it.
     */
    private void install(String pkg) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /**
     * Full drag in drag-layer coordinates: down at the view's center, a long click to start the
     * drag, five moves ending at to, then up. The 500 ms idle before up and the 1500 ms after it
     * let the drag and drop animations run. settleQuietly then pumps the looper without sleeping.
     */
    private void drag(View view, float[] to) {
        float[] from = center(view);
        touch(MotionEvent.ACTION_DOWN, from);
        // No idle passes between the down and here, so the drag is started by a direct long click
        // rather than by a pending long-press timer.
        assertTrue(view.performLongClick());
        for (int i = 1; i <= 5; i++) {
            // With from x 100 and to x 600, the moves land at x 200, 300, 400, 500 and 600.
            touch(MotionEvent.ACTION_MOVE, new float[] { from[0] + (to[0] - from[0]) * i / 5,
                    from[1] + (to[1] - from[1]) * i / 5 });
        }
        idle(500);
        touch(MotionEvent.ACTION_UP, to);
        idle(1500);
        settleQuietly();
    }

    /**
     * The start of a drag without any moves: a down on an empty cell, a direct long click on the
     * page, then an up.
     */
    private void longPressEmptySpace(CellLayout page) {
        int[] free = freeCell(page);
        float[] at = cellCenter(page, free);
        touch(MotionEvent.ACTION_DOWN, at);
        assertTrue(page.performLongClick());
        touch(MotionEvent.ACTION_UP, at);
        idle(1000);
    }

    private static int[] freeCell(CellLayout page) {
        // Returns the first unoccupied cell, scanning from the bottom-right corner. The counts are
        // static, so every page is scanned over the same grid.
        for (int y = CellLayout.getCountY() - 1; y >= 0; y--) {
            for (int x = CellLayout.getCountX() - 1; x >= 0; x--) {
                if (!page.isCellOccupied(x, y)) {
                    return new int[] { x, y };
                }
            }
        }
        throw new AssertionError("page is full");
    }

    private float[] cellCenter(CellLayout page, int[] cell) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, loc);
        int[] point = new int[2];
        // cellToPoint gives the cell's top-left corner inside the page. Adding the page's
        // drag-layer offset and half a cell gives the cell's center in the coordinates touch
        // dispatches in.
        page.cellToPoint(cell[0], cell[1], point);
        return new float[] { loc[0] + point[0] + page.getCellWidth() / 2f,
                loc[1] + point[1] + page.getCellHeight() / 2f };
    }

    private float[] deleteZoneCenter() {
        View zone = launcher.getDeleteZone();
        // Only half the zone's own size is used, with no offset added. This is the zone's center
        // only while it sits at the drag layer's origin.
        return new float[] { zone.getWidth() / 2f, zone.getHeight() / 2f };
    }

    private float[] center(View view) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        return new float[] { loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f };
    }

    private void touch(int action, float[] point) {
        time = time == 0 ? SystemClock.uptimeMillis() : time + 20;
        // Each event is built fresh and handed straight to the drag layer, with down time equal to
        // event time and meta state 0.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(time, time, action, point[0], point[1], 0));
    }

    /**
     * Advances the paused main looper's clock by ms, running every task due by then, such as
     * delayed long presses and animation frames.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Twenty idle passes with no sleep. Tasks that post further tasks get run, but background
     * threads get no extra time.
     */
    private static void settleQuietly() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Forty idle passes with 5 ms sleeps between them, about 200 ms in all. This gives background
     * work time to post its results and lets them run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Launcher start() throws Exception {
        // setup takes the activity through create, start, resume and visible.
        Launcher started = Robolectric.buildActivity(Launcher.class).setup().get();
        // Pumps the looper until the model reports ready or 10 seconds of wall time pass. The
        // assert below fails the test if the time ran out.
        for (long end = System.currentTimeMillis() + 10000; !started.isModelReady()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        assertTrue(started.isModelReady());
        return started;
    }

    private static ViewGroup[] groups(Launcher launcher) {
        Workspace workspace = launcher.getWorkspace();
        // One slot per workspace page, plus a last slot for the hotseat.
        ViewGroup[] groups = new ViewGroup[workspace.getChildCount() + 1];
        for (int p = 0; p < workspace.getChildCount(); p++) {
            groups[p] = workspace.getPageAt(p).getChildContainer();
        }
        groups[groups.length - 1] = launcher.getHotseat();
        return groups;
    }

    /** The icon on a page or in the dock that starts the class, or null. */
    static View find(Launcher launcher, String cls) {
        for (ViewGroup group : groups(launcher)) {
            for (int i = 0; i < group.getChildCount(); i++) {
                Object tag = group.getChildAt(i).getTag();
                // Only visible icons whose intent names an explicit component can match; icons
                // without a component are skipped.
                if (tag instanceof ShortcutInfo && group.getChildAt(i).getVisibility() == View.VISIBLE
                        && ((ShortcutInfo) tag).intent.getComponent() != null
                        && cls.equals(((ShortcutInfo) tag).intent.getComponent().getClassName())) {
                    return group.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static View findByTitle(Launcher launcher, String title) {
        for (ViewGroup group : groups(launcher)) {
            for (int i = 0; i < group.getChildCount(); i++) {
                Object tag = group.getChildAt(i).getTag();
                // String.valueOf turns a null title into "null" instead of throwing.
                if (tag instanceof ShortcutInfo && title.equals(String.valueOf(((ShortcutInfo) tag).title))) {
                    return group.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static LauncherAppWidgetHostView findWidget(Launcher launcher, int id) {
        for (ViewGroup group : groups(launcher)) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Widgets are matched by the app widget id their host view holds.
                if (child instanceof LauncherAppWidgetHostView
                        && ((LauncherAppWidgetHostView) child).getAppWidgetId() == id) {
                    return (LauncherAppWidgetHostView) child;
                }
            }
        }
        return null;
    }
}
