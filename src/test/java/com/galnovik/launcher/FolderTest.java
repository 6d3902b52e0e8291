/*
 * Drives the launcher under Robolectric through folder scenarios: dropping one icon on another,
 * opening, renaming, filling a folder from the apps picker and dragging its items out. Each result
 * is checked in the live views and again in a freshly started launcher that reloads the saved
 * model. Every test builds its launcher with start(), which polls the main looper until the model
 * is ready. Gestures go through touch(), which sends synthetic MotionEvents to the drag layer with
 * one shared, rising event time. idle() moves the looper's clock on so animations and delayed
 * posts complete. setUp registers the app's own activities and two launchable apps, notes and
 * maps, and clears the first-run flag before any launcher exists.
 */
package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.belvodor.io.ActivityUtils;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Folders made, opened, renamed, filled from the picker and dissolved. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private Application app;
    /**
     * The launcher under test; open, center, touch and freeCellCenter all read this field, so each
     * test assigns it before calling them.
     */
    private Launcher launcher;
    /**
     * Event time of the last synthetic touch. It is 0 until the first one; each later event is 20
     * ms after the previous, so down, moves and up stay ordered even across several drags in one
     * test.
     */
    private long time;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's own screens that the default layout names (the Tools folder's last four).
        for (String cls : new String[] { "com.galnovik.dialer.ui.MainActivity",
                "com.galnovik.message.ui.MainActivity", "com.galnovik.settings.ui.MainActivity",
                "com.galnovik.cloud.ui.MainActivity", "com.galnovik.appstore.ui.MainActivity",
                "com.galnovik.dm.ui.DownloadCenterViewActivity", "com.galnovik.forum.ui.MainActivity" }) {
            // Each class is registered under the application's own package name;
            // addActivityIfNotPresent leaves an entry that already exists unchanged.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackageName(), cls));
        }
        // These get a MAIN/LAUNCHER filter, so the model gives each a shortcut; their classes are
        // the package name plus ".Main", the names the tests search for.
        install("com.example.notes");
        install("com.example.maps");
        // Set before any start(), so every launcher built here runs with first-run turned off.
        ActivityUtils.putBoolean(app, "is_first_run", false);
    }

    @Test
    public void iconDroppedOnIconMakesFolderHoldingBoth() throws Exception {
        launcher = start();
        View notes = DragDropTest.find(launcher, "com.example.notes.Main");
        View maps = DragDropTest.find(launcher, "com.example.maps.Main");
        ShortcutInfo notesInfo = (ShortcutInfo) notes.getTag();
        ShortcutInfo mapsInfo = (ShortcutInfo) maps.getTag();
        // Only notes's page is shown, so the drop target, maps, must sit on that same page for
        // center(maps) to hit it.
        launcher.getWorkspace().setCurrentPage(notesInfo.screen);
        idle(100);
        // The drag starts on the inner icon view, the view that takes the long click.
        drag(((ShortcutIcon) notes).iconView, center(maps));

        FolderInfo folder = folderOf(launcher, mapsInfo);
        assertNotNull(folder);
        assertTrue(folder.contents.contains(notesInfo));
        assertTrue(folder.contents.contains(mapsInfo));
        // The moved item's container now holds the folder's id, which is how the model records
        // folder membership.
        assertEquals(folder.id, notesInfo.container);
        // A second launcher reloads from saved data, so a size of 2 here shows the folder and both
        // items were stored, not only changed in memory.
        FolderInfo reloaded = folderOf(start(), mapsInfo);
        assertEquals(2, reloaded.contents.size());
    }

    @Test
    public void openingToolsFolderShowsItsItems() throws Exception {
        launcher = start();
        FolderIcon tools = folderIcon(launcher, "Tools");
        Folder folder = open(tools);
        // An open folder is a child of the drag layer rather than of a workspace page.
        assertSame(launcher.getDragLayer(), folder.getParent());
        assertTrue(folder.isOpen());
        FolderInfo info = tools.getFolderInfo();
        assertTrue(info.contents.size() > 0);
        // Item views follow the order of contents, and each is tagged with the very same
        // ShortcutInfo object.
        for (int i = 0; i < info.contents.size(); i++) {
            assertSame(info.contents.get(i), folder.getPageLayout().getItemView(i).getTag());
        }
        launcher.onBackPressed();
        // 1500 ms lets the closing animation run; only after it is the folder detached.
        idle(1500);
        assertNull(folder.getParent());
    }

    @Test
    public void openFolderHasTheBlurredWallpaperBehindIt() throws Exception {
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A uniformly red wallpaper keeps the blurred picture's corner pixel exactly Color.RED, so
        // it can be compared without tolerance.
        WallpaperManager.getInstance(app).setBitmap(red);
        launcher = start();
        // While no folder is open, nothing is drawn over the whole layer, so the helper returns 0.
        assertEquals(0, pictureBehindAll());
        open(folderIcon(launcher, "Tools"));
        assertEquals(Color.RED, pictureBehindAll());
        launcher.onBackPressed();
        idle(1500);
        assertEquals(0, pictureBehindAll());
    }

    @Test
    public void folderOpenedAfterAWallpaperChangeHasTheNewWallpaperBehindIt() throws Exception {
        // The launcher starts before the wallpaper changes, so a blue result shows the picture is
        // taken when the folder opens, not when the launcher started.
        launcher = start();
        Bitmap blue = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(blue);
        open(folderIcon(launcher, "Tools"));
        assertEquals(Color.BLUE, pictureBehindAll());
    }

    /** The colour of a picture the drag layer draws over its whole size; 0 if none. */
    private int pictureBehindAll() {
        DragLayer layer = launcher.getDragLayer();
        // A one-element array, so the anonymous Canvas subclass can write the result back.
        int[] color = { 0 };
        // Draws the layer into a throwaway bitmap of its own size. Only the drawBitmap(Bitmap,
        // Rect, Rect, Paint) overload is watched; bitmaps drawn through other overloads go unseen.
        layer.draw(new Canvas(Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // Only a destination covering at least the whole layer counts. A later full-size
                // draw overwrites an earlier one, so the result is the top-left pixel of the last
                // such picture.
                if (dst.width() >= layer.getWidth() && dst.height() >= layer.getHeight()) {
                    color[0] = bitmap.getPixel(0, 0);
                }
                // Drawing still goes on as normal, so the rest of the layer renders unchanged.
                super.drawBitmap(bitmap, src, dst, paint);
            }
        });
        return color[0];
    }

    @Test
    public void renamedFolderKeepsItsNameAfterReload() throws Exception {
        launcher = start();
        Folder folder = open(folderIcon(launcher, "Tools"));
        // The editor gets focus before the text and the Done action, as it would while a user
        // types.
        folder.nameEditor.requestFocus();
        folder.nameEditor.setText("Utilities");
        folder.nameEditor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 500 ms lets the Done action apply the title before it is read.
        idle(500);
        assertEquals("Utilities", folder.getFolderInfo().title.toString());
        // A reloaded launcher finding a folder by the new title shows the rename was saved.
        assertNotNull(folderIcon(start(), "Utilities"));
    }

    @Test
    public void appsPickerAddsChosenApps() throws Exception {
        launcher = start();
        FolderIcon tools = folderIcon(launcher, "Tools");
        Folder folder = open(tools);
        // Size before the picker, so the count after confirming can be compared with it.
        int before = tools.getFolderInfo().contents.size();
        folder.getAddButton().performClick();
        idle(500);
        FolderAppsPickView picker = null;
        // The picker is looked up among the drag layer's children; if there were several, the last
        // one found wins.
        for (int i = 0; i < launcher.getDragLayer().getChildCount(); i++) {
            if (launcher.getDragLayer().getChildAt(i) instanceof FolderAppsPickView) {
                picker = (FolderAppsPickView) launcher.getDragLayer().getChildAt(i);
            }
        }
        assertNotNull(picker);
        android.widget.GridView grid = picker.gridView;
        // Measured and laid out by hand at a fixed 480 by 800, so the grid has a size before its
        // item is clicked.
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 480, 800);
        int notes = -1;
        // Finds notes by activity class; the last match wins, and -1 stays if it is absent.
        for (int i = 0; i < grid.getCount(); i++) {
            ShortcutInfo item = (ShortcutInfo) grid.getItemAtPosition(i);
            if (item.intent.getComponent().getClassName().equals("com.example.notes.Main")) {
                notes = i;
            }
        }
        // Notes is not in the folder yet; the test expects it at or after index before, that is,
        // behind as many entries as the folder already holds.
        assertTrue(notes >= before);
        // Clicks with a fresh adapter view for that position, passing the position as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(notes, null, grid), notes, notes);
        picker.confirmButton.performClick();
        idle(1000);

        FolderInfo info = tools.getFolderInfo();
        assertEquals(before + 1, info.contents.size());
        // After the confirm, find no longer returns a notes shortcut view.
        assertNull(DragDropTest.find(launcher, "com.example.notes.Main"));
        // A reloaded launcher shows the added item was stored.
        assertEquals(before + 1, folderOf(start(), "Tools").contents.size());
    }

    @Test
    public void folderDraggedEmptyDissolves() throws Exception {
        launcher = start();
        // Two apps make a folder; dragging one out leaves one, and the code dissolves it.
        View notes = DragDropTest.find(launcher, "com.example.notes.Main");
        View maps = DragDropTest.find(launcher, "com.example.maps.Main");
        ShortcutInfo mapsInfo = (ShortcutInfo) maps.getTag();
        // Shows the page holding maps; notes is dropped onto it there to form the folder.
        launcher.getWorkspace().setCurrentPage(mapsInfo.screen);
        idle(100);
        drag(((ShortcutIcon) notes).iconView, center(maps));
        FolderInfo info = folderOf(launcher, mapsInfo);
        FolderIcon icon = null;
        // The folder icon is found on the folder's page by the identity of its tag.
        ViewGroup items = launcher.getWorkspace().getPageAt(info.screen).getChildContainer();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).getTag() == info) {
                icon = (FolderIcon) items.getChildAt(i);
            }
        }
        Folder folder = open(icon);
        // Item 0 is dragged out; it may be either notes or maps, and the later checks cover both.
        View first = folder.getPageLayout().getItemView(0);
        ShortcutInfo out = (ShortcutInfo) first.getTag();
        float[] from = center(first);
        // A finger on the screen puts the window in touch mode.
        launcher.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        idle(10);
        touch(MotionEvent.ACTION_DOWN, from);
        assertTrue(first.isInTouchMode());
        assertTrue(((ShortcutIcon) first).iconView.performLongClick());
        // Out of the folder onto a free cell of the page.
        float[] to = freeCellCenter(launcher.getWorkspace().getPageAt(info.screen));
        // Ten moves spaced 100 ms apart on the looper clock. Unlike drag(), which sends its five
        // moves without idling, the folder gets time between steps.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, new float[] { from[0] + (to[0] - from[0]) * i / 10,
                    from[1] + (to[1] - from[1]) * i / 10 });
            idle(100);
        }
        // A 1500 ms rest at the target before release.
        idle(1500);
        touch(MotionEvent.ACTION_UP, to);
        idle(2000);
        // settle lets work posted from other threads reach the main looper after the drop.
        settle();

        // The dragged item's container no longer names the folder; it is now -100.
        assertEquals(-100L, out.container);
        // The folder icon is detached: with one item left the folder was dissolved, and both apps
        // remain as plain shortcuts.
        assertNull(icon.getParent());
        assertNotNull(DragDropTest.find(launcher, "com.example.notes.Main"));
        assertNotNull(DragDropTest.find(launcher, "com.example.maps.Main"));
        // A reload shows the dissolved state was stored.
        Launcher again = start();
        assertNotNull(DragDropTest.find(again, "com.example.notes.Main"));
        assertNotNull(DragDropTest.find(again, "com.example.maps.Main"));
    }

    @Test
    public void iconMovedOnPageAfterDockIconWentIntoFolderStays() throws Exception {
        launcher = start();
        FolderIcon tools = folderIcon(launcher, "Tools");
        launcher.getWorkspace().setCurrentPage(((ItemInfo) tools.getTag()).screen);
        idle(100);
        // The dialer shortcut is one of the app's own screens registered in setUp.
        View dialer = DragDropTest.find(launcher, "com.galnovik.dialer.ui.MainActivity");
        drag(((ShortcutIcon) dialer).iconView, center(tools));
        // Dropped on Tools, the dialer joins that folder's contents.
        assertTrue(tools.getFolderInfo().contents.contains(dialer.getTag()));

        View notes = DragDropTest.find(launcher, "com.example.notes.Main");
        CellLayout page = launcher.getWorkspace().getPageAt(((ItemInfo) notes.getTag()).screen);
        launcher.getWorkspace().setCurrentPage(((ItemInfo) notes.getTag()).screen);
        idle(100);
        // Notes is then moved to a free cell of its page and must end up as a child of that page's
        // container.
        drag(((ShortcutIcon) notes).iconView, freeCellCenter(page));
        assertSame(page.getChildContainer(), notes.getParent());
    }

    private Folder open(FolderIcon icon) {
        // Shows the icon's page before clicking; the 1500 ms idle covers the opening animation
        // before getOpenFolder is asked.
        launcher.getWorkspace().setCurrentPage(((ItemInfo) icon.getTag()).screen);
        idle(100);
        icon.performClick();
        idle(1500);
        Folder folder = launcher.getWorkspace().getOpenFolder();
        assertNotNull(folder);
        return folder;
    }

    private float[] freeCellCenter(CellLayout page) {
        // Scans from the bottom-right cell upward and leftward, so it returns the last free cell
        // in row order. For example, on a 4 by 4 grid where only (3,3) is taken, it returns (2,3).
        for (int y = CellLayout.getCountY() - 1; y >= 0; y--) {
            for (int x = CellLayout.getCountX() - 1; x >= 0; x--) {
                if (!page.isCellOccupied(x, y)) {
                    int[] loc = new int[2];
                    // The page origin in the drag layer, plus the cell's offset in the page, plus
                    // half a cell, gives the cell centre in drag-layer coordinates, the space that
                    // center() and touch() use.
                    launcher.getDragLayer().getLocationInDragLayer(page, loc);
                    int[] point = new int[2];
                    page.cellToPoint(x, y, point);
                    return new float[] { loc[0] + point[0] + page.getCellWidth() / 2f,
                            loc[1] + point[1] + page.getCellHeight() / 2f };
                }
            }
        }
        // Reached only when every cell of the page is occupied.
        throw new AssertionError("page is full");
    }

    /**
     * Searches the pages in order and returns the first folder whose title string matches, or
     * null. String.valueOf turns a null title into "null".
     */
    private static FolderIcon folderIcon(Launcher launcher, String title) {
        Workspace workspace = launcher.getWorkspace();
        for (int p = 0; p < workspace.getChildCount(); p++) {
            ViewGroup items = workspace.getPageAt(p).getChildContainer();
            for (int i = 0; i < items.getChildCount(); i++) {
                Object tag = items.getChildAt(i).getTag();
                if (tag instanceof FolderInfo && title.equals(String.valueOf(((FolderInfo) tag).title))) {
                    return (FolderIcon) items.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static FolderInfo folderOf(Launcher launcher, String title) {
        // Throws NullPointerException when no folder has that title, which fails the test.
        return folderIcon(launcher, title).getFolderInfo();
    }

    /** The folder on the pages that holds an item starting the same class. */
    private static FolderInfo folderOf(Launcher launcher, ShortcutInfo item) {
        // Matches by component rather than by object, so it also works on a reloaded launcher
        // whose ShortcutInfo objects are new. Only folders on workspace pages are searched.
        Workspace workspace = launcher.getWorkspace();
        for (int p = 0; p < workspace.getChildCount(); p++) {
            ViewGroup items = workspace.getPageAt(p).getChildContainer();
            for (int i = 0; i < items.getChildCount(); i++) {
                Object tag = items.getChildAt(i).getTag();
                if (tag instanceof FolderInfo) {
                    for (Object o : ((FolderInfo) tag).contents) {
                        if (((ShortcutInfo) o).intent.getComponent().equals(item.intent.getComponent())) {
                            return (FolderInfo) tag;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void install(String pkg) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        // The MAIN action with the LAUNCHER category is what makes the activity appear as an app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private void drag(View view, float[] to) {
        // A DOWN at the view's centre, then performLongClick, starts the drag at once instead of
        // waiting for the long-press timeout.
        float[] from = center(view);
        touch(MotionEvent.ACTION_DOWN, from);
        assertTrue(view.performLongClick());
        // Five moves at fractions i/5 of the way. From (100,100) to (200,300) this gives
        // (120,140), (140,180), (160,220), (180,260) and (200,300).
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, new float[] { from[0] + (to[0] - from[0]) * i / 5,
                    from[1] + (to[1] - from[1]) * i / 5 });
        }
        // The finger rests at the target: the final move is repeated after 1 s and followed by
        // another second before UP, so the drop target can react first.
        idle(1000);
        touch(MotionEvent.ACTION_MOVE, to);
        idle(1000);
        touch(MotionEvent.ACTION_UP, to);
        idle(1500);
    }

    private float[] center(View view) {
        int[] loc = new int[2];
        // Drag-layer coordinates, the same space touch() sends events in.
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        return new float[] { loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f };
    }

    private void touch(int action, float[] point) {
        // The first event takes the current uptime; each later one is 20 ms after the previous.
        // Each event uses its own time as its down time as well.
        time = time == 0 ? SystemClock.uptimeMillis() : time + 20;
        // Events go to the drag layer, which dispatches them to its children as real touches
        // would.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(time, time, action, point[0], point[1], 0));
    }

    private static void idle(int ms) {
        // Moves the paused main looper's clock on by ms and runs every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void settle() throws InterruptedException {
        // Forty rounds of running ready main-looper tasks with 5 ms of real sleep between them,
        // about 200 ms of wall time. Other threads can post back during it, while the looper's
        // clock does not move.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Launcher start() throws Exception {
        // setup takes the activity through create, start and resume.
        Launcher started = Robolectric.buildActivity(Launcher.class).setup().get();
        // Polls for up to 10 s of wall time, idling the main looper and sleeping 5 ms so the
        // loading work can progress.
        for (long end = System.currentTimeMillis() + 10000; !started.isModelReady()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        // Fails if the model was still not ready when the wait ended.
        assertTrue(started.isModelReady());
        return started;
    }
}
