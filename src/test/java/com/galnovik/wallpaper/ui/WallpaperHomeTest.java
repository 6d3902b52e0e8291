/*
 * Robolectric tests of the wallpaper home. MainActivity holds three tab fragments for online
 * wallpapers, categories and local files; tab finds each one and waitFor idles the main looper
 * until a background load has filled it. Online data comes from what StandIns.start() brings up.
 * The system property standin.wallpaper.down, which some tests set and always clear in a finally
 * block, makes those loads fail. SingleFragment's private scrollListener is read through field,
 * and its callbacks are called directly to drive paging. The local folder is emptied before each
 * test and then filled by localFile.
 */
package com.galnovik.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galnovik.wallpaper.ExternalWallpaper;
import com.galnovik.wallpaper.Strings;
import com.galnovik.wallpaper.WallpaperPaths;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHomeTest {
    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void emptyLocalFolder() {
        // listFiles returns null when the folder does not exist yet, which the loop guards
        // against. Only files directly inside it are deleted.
        File[] files = new File(WallpaperPaths.getWallpaperDirPath()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Checks first, then makes at most 3000 rounds of a 10 ms sleep and a main looper idle, about
     * thirty seconds, before a final check that fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T> T tab(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Reads a declared field of owner by reflection, whether private or not. owner must be the
     * class that declares the field, because getDeclaredField does not search superclasses.
     */
    static Object field(Object o, Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Writes three bytes under the given name in the local folder. The name carries the id before
     * the comma and a URL-encoded title after it, so "w003,Blue%20sky.jpg" is listed with id w003
     * and name Blue sky.
     */
    static File localFile(String name) throws Exception {
        File file = new File(WallpaperPaths.getWallpaperDirPath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        return file;
    }

    @Test
    public void launcherActionOpensTheThreeTabs() {
        Intent intent = new Intent("geak.intent.action.WALLPAPER_MAIN")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The action must resolve to MainActivity within this package. The built activity must
        // then hold one fragment of each tab type, and tab fails otherwise.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        tab(activity, SingleFragment.class);
        tab(activity, CategoryFragment.class);
        tab(activity, LocalFragment.class);
    }

    @Test
    public void onlineTabListsEightAndLoadsMoreOnScroll() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SingleFragment single = tab(activity, SingleFragment.class);
        // The first page holds eight wallpapers, with w012 first.
        waitFor(() -> single.adapter.getCount() == 8);
        assertEquals("w012", ((WallpaperItem) single.adapter.getItem(0)).id);
        // the recommendation header holds the first four categories
        waitFor(() -> single.recommendView.getItem(3) != null);
        assertEquals("Sea", single.recommendView.getItem(3).name);

        // scrollListener is private, so it is taken by reflection and its callbacks are called
        // directly instead of scrolling the grid.
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field(single, SingleFragment.class, "scrollListener");
        // onScroll reports 4 as the first visible item, 6 visible items and 10 in total, so 4 + 6
        // reaches the total. The idle state that follows must fetch the next page, growing the
        // adapter from 8 to 12 with w001 last.
        scroll.onScroll(single.gridView, 4, 6, 10);
        scroll.onScrollStateChanged(single.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> single.adapter.getCount() == 12);
        assertEquals("w001", ((WallpaperItem) single.adapter.getItem(11)).id);

        // the third page is empty: no more pages are asked for
        scroll.onScroll(single.gridView, 8, 6, 14);
        scroll.onScrollStateChanged(single.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // hasNext turns false and the count stays at 12.
        waitFor(() -> !single.hasNext);
        assertEquals(12, single.adapter.getCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAPageOnItsWayOnlyOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SingleFragment single = tab(activity, SingleFragment.class);
        waitFor(() -> single.adapter.getCount() == 8);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field(single, SingleFragment.class, "scrollListener");
        // The property is set only after the first page has loaded, so only the next page fails.
        // It is cleared in a finally block, so a timeout cannot leave later tests failing.
        System.setProperty("standin.wallpaper.down", "true");
        try {
            // Makes two scroll-and-idle rounds while loads fail. Afterwards hasNext is still true
            // and page is still 1, so the failed page is not counted as loaded.
            for (int i = 0; i < 2; i++) {
                scroll.onScroll(single.gridView, 4, 6, 10);
                scroll.onScrollStateChanged(single.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            waitFor(() -> single.hasNext);
        } finally {
            System.clearProperty("standin.wallpaper.down");
        }
        assertEquals(1, single.page);

        // With the property cleared, the same scroll must ask for that page again and now get the
        // four extra items.
        scroll.onScroll(single.gridView, 4, 6, 10);
        scroll.onScrollStateChanged(single.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> single.adapter.getCount() == 12);
        assertEquals("w001", ((WallpaperItem) single.adapter.getItem(11)).id);
    }

    @Test
    public void aCategoryOpensItsList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryFragment category = tab(activity, CategoryFragment.class);
        // Five categories fill the grid. Position 2 is Sky, which is passed to
        // SingleCategoryActivity as the parcelable "topic" extra.
        waitFor(() -> category.wallpaperAdapter.getCount() == 5);
        category.gridView.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Sky", ((CategoryItem) started.getParcelableExtra("topic")).name);

        // The category screen's first fragment is a SingleFragment listing three wallpapers with
        // Dusk first, and the activity title is the category name.
        ActivityController<SingleCategoryActivity> c = Robolectric.buildActivity(SingleCategoryActivity.class, started).setup();
        SingleFragment list = (SingleFragment) c.get().getFragmentManager().getFragments().get(0);
        waitFor(() -> list.adapter.getCount() == 3);
        assertEquals("Dusk", ((WallpaperItem) list.adapter.getItem(0)).name);
        assertEquals("Sky", c.get().getTitle().toString());
    }

    @Test
    public void localTabListsDownloadedFilesAndDeletesTheSelected() throws Exception {
        File file = localFile("w003,Blue%20sky.jpg");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalFragment local = tab(activity, LocalFragment.class);
        waitFor(() -> local.adapter.getCount() == 1);
        WallpaperItem item = (WallpaperItem) local.adapter.getItem(0);
        assertEquals("w003", item.id);
        assertEquals("Blue sky", item.name);

        // a long press starts the edit mode with its menu
        local.gridView.getOnItemLongClickListener().onItemLongClick(local.gridView, null, 2, 2);
        assertTrue(local.isEditMode());
        // Menu items are built with ids from Strings and passed straight to onOptionsItemSelected:
        // select all, then delete. The idle then runs the deletion; afterwards the file is gone,
        // the list is empty and edit mode has ended.
        local.onOptionsItemSelected(new RoboMenuItem(Strings.menu_select_all));
        local.onOptionsItemSelected(new RoboMenuItem(Strings.menu_delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(0, local.adapter.getCount());
        assertFalse(local.isEditMode());
    }

    @Test
    public void anAddedExternalWallpaperReachesTheLocalStore() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalFragment local = tab(activity, LocalFragment.class);
        // Idling first lets the local tab finish its first load of the empty folder.
        shadowOf(Looper.getMainLooper()).idle();
        File file = localFile("w005,Pink%20roses.jpg");
        ExternalWallpaper.addExternalWallpaper("file://" + file.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(local.localStore.containsWallpaper("w005"));
        assertEquals(1, local.adapter.getCount());
    }

    @Test
    public void withTheServerDownTheOnlineTabShowsTheRetryTip() throws Exception {
        // Set before the activity is built, so the very first online load fails. The content view
        // must go GONE and a visible TextView inside tipsView must show the network_error string.
        System.setProperty("standin.wallpaper.down", "true");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            SingleFragment single = tab(activity, SingleFragment.class);
            waitFor(() -> single.contentView.getVisibility() == View.GONE);
            String tip = activity.getString(com.galnovik.wallpaper.R.string.network_error);
            assertTrue(hasText(single.tipsView, tip));
        } finally {
            System.clearProperty("standin.wallpaper.down");
        }
    }

    /**
     * Searches depth first for a visible TextView whose text equals the given text exactly. A
     * visible TextView answers only for itself and its children are not searched, while the
     * children of a hidden ViewGroup are still searched.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
