/*
 * Starts the Launcher under Robolectric and drives edit mode, the transition effects grid, pinch
 * to overview, and the PIN-guarded hidden apps folder. It uses dispatched touches and direct view
 * clicks. start keeps the ActivityController in a field, so requestPinScreen can pause the running
 * Launcher, deliver a new intent and resume it. A PIN is set by entering it twice on that screen.
 * After that, showHideApps opens the same screen for entry, and a correct PIN opens a temporary
 * folder whose add button leads to an app picker. Lasting changes are checked again on a fresh
 * Launcher from start.
 */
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.belvodor.io.ActivityUtils;
import com.galnovik.launcher.settings.SettingsStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Edit mode and its bar, transition effects, overview, hidden apps behind a PIN. */
@RunWith(RobolectricTestRunner.class)
public class EditModeTest {
    private Application app;
    /**
     * Controller of the latest Launcher from start. requestPinScreen acts on it, so it must run
     * after start.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    /**
     * Event time shared by touch: uptime at first, then advanced 20 ms per event.
     */
    private long time;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        for (String cls : new String[] { "com.galnovik.dialer.ui.MainActivity",
                "com.galnovik.message.ui.MainActivity", "com.galnovik.settings.ui.MainActivity" }) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackageName(), cls));
        }
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Its MAIN/LAUNCHER filter makes notes a launchable app. The hidden-apps tests move it in
        // and out of the hidden folder.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);
        ActivityUtils.putBoolean(app, "is_first_run", false);
    }

    @Test
    public void longPressEntersEditModeWithBarAndBackLeavesIt() throws Exception {
        launcher = start();
        EditModeLayer layer = enterEditMode();
        // Edit mode makes the layer visible and shows the widgets button. Back then hides the
        // layer as GONE.
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(ViewIds.widgetsButton).getVisibility());
        launcher.onBackPressed();
        idle(1000);
        assertFalse(layer.isEditMode());
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void chosenEffectIsStoredAndUsedByTheWorkspace() throws Exception {
        launcher = start();
        enterEditMode();
        launcher.findViewById(ViewIds.effectsButton).performClick();
        GridView grid = (GridView) launcher.findViewById(ViewIds.widgetGrid);
        // Measured and laid out by hand at 2000 by 200 so the grid has child views; getChildAt
        // below reads from them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 2000, 200);
        // Ends as the position of the last item labelled Cube.
        int cube = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            if ("Cube".equals(((EffectItem) grid.getItemAtPosition(i)).label)) {
                cube = i;
            }
        }
        grid.performItemClick(grid.getChildAt(cube), cube, cube);
        idle(2000);
        // The chosen effect must be stored and read back through SettingsStore.
        assertEquals("Cube", SettingsStore.getTransitionEffect(launcher).toString());

        // Half way between two pages the cube turns them.
        Launcher again = start();
        Workspace workspace = again.getWorkspace();
        // Scrolled half a page width, the move from page 0 to page 1 is mid-way. The cube effect
        // must then turn page 0 by more than one degree about Y.
        workspace.scrollTo(workspace.getWidth() / 2, 0);
        assertTrue(Math.abs(workspace.getPageAt(0).getRotationY()) > 1f);
    }

    @Test
    public void pinchOpensOverviewAndTapGoesToPage() throws Exception {
        // Enough apps for a second page of icons.
        for (int i = 0; i < 16; i++) {
            // The local name app hides the field, so the package manager is reached through
            // this.app.
            ComponentName app = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        launcher = start();
        Workspace workspace = launcher.getWorkspace();
        // Starts on page 1, so tapping the last page's thumbnail has to change the page.
        workspace.setCurrentPage(1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        // The second finger moves towards the first: a pinch in.
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        // Pointer ids 0 and 1 stay fixed for the whole gesture.
        props[0].id = 0;
        props[1].id = 1;
        float w = launcher.getDragLayer().getWidth();
        float h = launcher.getDragLayer().getHeight();
        for (int step = 0; step <= 5; step++) {
            // From corner to corner, the span shrinking by a fifth each move.
            float f = (float) Math.pow(0.8, step);
            MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
            // Finger 0 stays at 5% across and 10% down. Finger 1 starts at 95% and 90%, and f runs
            // 1, 0.8, 0.64, 0.512, 0.41, 0.328, so the gap ends at about a third of its start.
            coords[0].x = w * 0.05f;
            coords[0].y = h * 0.1f;
            coords[1].x = w * 0.05f + w * 0.9f * f;
            coords[1].y = h * 0.1f + h * 0.8f * f;
            int action = step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Step 0 is a one-finger down. At step 1 the second pointer goes down, with index 1 in
            // the action bits, before the first two-finger move.
            if (step == 1) {
                launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_POINTER_DOWN
                        | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Pointer count is 1 for the down and 2 afterwards. The trailing arguments are meta
            // state, button state, x and y precision 1, then device id, edge flags, source and
            // flags, all 0.
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action,
                    step == 0 ? 1 : 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle(1000);
        assertTrue(launcher.mOverviewMode);
        ThumbnailView thumbnails = launcher.getThumbnailView();
        assertEquals(View.VISIBLE, thumbnails.getVisibility());
        // One thumbnail per page from getFirstNotFullScreenIdx on, so a thumbnail's index is its
        // page index minus that offset.
        assertEquals(workspace.getChildCount() - workspace.getFirstNotFullScreenIdx(), thumbnails.getChildCount());
        // The last page's thumbnail, another page than the one shown.
        int last = workspace.getChildCount() - 1;
        assertTrue(last != 1);
        ((android.view.ViewGroup) thumbnails.getThumbnail(last - workspace.getFirstNotFullScreenIdx())).getChildAt(0).performClick();
        idle(1500);
        // The tap must leave overview, show the workspace again and move to the chosen page.
        assertFalse(launcher.mOverviewMode);
        assertEquals(last, workspace.getCurrentPage());
        assertEquals(View.VISIBLE, workspace.getVisibility());
    }

    @Test
    public void pinOpensHiddenAppsAndWrongPinDoesNot() throws Exception {
        launcher = start();
        // Set the PIN: the request to update it reaches the launcher as a new intent.
        HideAppsView pin = requestPinScreen();
        type(pin, "1234");
        // A confirm that differs says so and waits for the first PIN again.
        type(pin, "5678");
        // After the mismatch, the action text shows the pinErrorNew string.
        assertEquals(app.getString(StringIds.pinErrorNew), pin.actionView.getText().toString());
        // A matching entry completes the PIN and opens the hidden apps folder, which is a
        // temporary folder.
        type(pin, "1234");
        Folder hidden = launcher.getWorkspace().getOpenFolder();
        assertNotNull(hidden);
        assertTrue(Launcher.isTemporaryFolder(hidden.getFolderInfo()));
        closeFolder();

        // showHideApps opens the PIN screen for entering the PIN, not for setting it.
        launcher.showHideApps();
        idle(500);
        // A wrong PIN opens no folder and leaves the screen active for another try.
        type(pin, "9999");
        assertNull(launcher.getWorkspace().getOpenFolder());
        assertTrue(pin.isActive());
        type(pin, "1234");
        assertNotNull(launcher.getWorkspace().getOpenFolder());
    }

    @Test
    public void appHiddenLeavesWorkspaceAndComesBackWhenShown() throws Exception {
        launcher = start();
        // Entering 1234 twice sets the PIN and opens the hidden folder.
        type(requestPinScreen(), "1234");
        type(pinView(), "1234");
        Folder hidden = launcher.getWorkspace().getOpenFolder();
        // Picking the app in the hidden folder's picker hides it. It must then be gone from the
        // pages and the dock, even after a reload.
        pick(hidden, "com.example.notes.Main");
        closeFolder();
        assertNull(DragDropTest.find(launcher, "com.example.notes.Main"));
        // start replaces controller and launcher, so the helpers below act on the new Launcher.
        launcher = start();
        assertNull(DragDropTest.find(launcher, "com.example.notes.Main"));

        launcher.showHideApps();
        idle(500);
        type(pinView(), "1234");
        hidden = launcher.getWorkspace().getOpenFolder();
        // Only notes is hidden. Picking it again in the picker unhides it.
        assertEquals(1, hidden.getFolderInfo().contents.size());
        pick(hidden, "com.example.notes.Main");
        closeFolder();
        assertNotNull(DragDropTest.find(launcher, "com.example.notes.Main"));
        assertNotNull(DragDropTest.find(start(), "com.example.notes.Main"));
    }

    /** Taps the folder's add button, toggles the app in the picker and confirms. */
    private void pick(Folder folder, String cls) {
        folder.getAddButton().performClick();
        idle(500);
        FolderAppsPickView picker = null;
        // Keeps the last FolderAppsPickView on the drag layer. It must be there after the add
        // button's click and half a second of idle.
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof FolderAppsPickView) {
                picker = (FolderAppsPickView) launcher.getDragLayer().getChildAt(i);
            }
        }
        GridView grid = picker.gridView;
        for (int i = 0; i < grid.getCount(); i++) {
            ShortcutInfo item = (ShortcutInfo) grid.getItemAtPosition(i);
            if (item.intent.getComponent().getClassName().equals(cls)) {
                // A fresh item view from the adapter is passed, so the click does not depend on
                // the grid having a child at that position. Every item whose class matches is
                // toggled.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // Confirming applies the toggled selection.
        picker.confirmButton.performClick();
        idle(1000);
    }

    private void closeFolder() {
        // Back closes the open folder, and 1500 ms lets it finish closing.
        launcher.onBackPressed();
        idle(1500);
    }

    private HideAppsView requestPinScreen() {
        // Pause, newIntent and resume deliver the extra the way a running activity gets a new
        // intent. The PIN screen must be active afterwards.
        controller.pause();
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(Launcher.UPDATE_HIDEAPP_PASSWORD_ACTION, true));
        controller.resume();
        idle(500);
        HideAppsView pin = pinView();
        assertTrue(pin.isActive());
        return pin;
    }

    private HideAppsView pinView() {
        // Returns the first HideAppsView child of the drag layer, or fails the test when none is
        // shown.
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof HideAppsView) {
                return (HideAppsView) launcher.getDragLayer().getChildAt(i);
            }
        }
        throw new AssertionError("no PIN screen");
    }

    private static void type(HideAppsView pin, String digits) {
        // The whole PIN is set at once as text. The 1500 ms idle lets the screen react and animate
        // before the next entry.
        pin.inputField.setText(digits);
        idle(1500);
    }

    private EditModeLayer enterEditMode() {
        Workspace workspace = launcher.getWorkspace();
        // Long-presses the center of the last page, with a down before and an up after the direct
        // performLongClick. Edit mode must then be on.
        int page = workspace.getChildCount() - 1;
        workspace.setCurrentPage(page);
        idle(100);
        CellLayout layout = workspace.getPageAt(page);
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(layout, loc);
        float[] at = { loc[0] + layout.getWidth() / 2f, loc[1] + layout.getHeight() / 2f };
        touch(MotionEvent.ACTION_DOWN, at);
        assertTrue(layout.performLongClick());
        touch(MotionEvent.ACTION_UP, at);
        idle(1000);
        EditModeLayer layer = (EditModeLayer) launcher.findViewById(ViewIds.edit_mode_layer);
        assertTrue(layer.isEditMode());
        return layer;
    }

    private void touch(int action, float[] point) {
        time = time == 0 ? SystemClock.uptimeMillis() : time + 20;
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(time, time, action, point[0], point[1], 0));
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Forty looper passes with 5 ms sleeps between them, about 200 ms, giving background loading
     * time to post back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Launcher start() throws Exception {
        // Works as DragDropTest.start does, but keeps the controller for requestPinScreen.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher started = controller.get();
        // Pumps the looper until the model is ready or 10 seconds pass. The assert below fails the
        // test on timeout.
        for (long end = System.currentTimeMillis() + 10000; !started.isModelReady()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        assertTrue(started.isModelReady());
        return started;
    }
}
