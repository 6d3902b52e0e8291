/*
 * Drives the wallpaper detail screen end to end under Robolectric. Each test builds MainActivity,
 * taps a wallpaper in one of its tabs, takes the Intent the tap queued, and builds
 * ViewImageActivity from it to reach its WallpaperDetailFragment. Polling, tab lookup,
 * private-field reads and file seeding come from WallpaperHomeTest's static helpers, so both
 * classes share one waiting loop. Both folders are emptied before every test, so a download in one
 * test cannot change the local tab's count in the next.
 */
package com.galnovik.wallpaper.ui;

import static com.galnovik.wallpaper.ui.WallpaperHomeTest.field;
import static com.galnovik.wallpaper.ui.WallpaperHomeTest.localFile;
import static com.galnovik.wallpaper.ui.WallpaperHomeTest.tab;
import static com.galnovik.wallpaper.ui.WallpaperHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.WallpaperPaths;
import com.galnovik.wallpaper.data.WallpaperFetchResult;
import com.galnovik.wallpaper.data.WallpaperFetchTask;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailTest {
    /**
     * Runs once, before the first test of this class builds any activity.
     */
    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void emptyFolders() {
        // Unlike WallpaperHomeTest, this clears the data folder as well as the wallpaper folder;
        // only top-level files go, and a delete that fails is ignored.
        for (String dir : new String[] { WallpaperPaths.getWallpaperDirPath(), WallpaperPaths.getDataDirPath() }) {
            File[] files = new File(dir).listFiles();
            // listFiles returns null for a folder that does not exist, so the null check turns a
            // missing folder into a no-op.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** The online tab's first wallpaper, opened with a tap as the user does. */
    private Intent tapFirstOnline(MainActivity home) throws Exception {
        SingleFragment single = tab(home, SingleFragment.class);
        // Eight is the size of the first online page; clicking before it arrives would hit an
        // empty grid.
        waitFor(() -> single.adapter.getCount() == 8);
        // the recommendation header takes the first row of two cells
        single.gridView.performItemClick(null, 2, 2);
        // getNextStartedActivity removes the Intent from Robolectric's queue, so each tap must be
        // read exactly once.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * The cast assumes the detail fragment is the activity's first fragment. setup() takes the
     * activity through create, start and resume before the fragment is read.
     */
    private static WallpaperDetailFragment open(Intent intent) throws Exception {
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        WallpaperDetailFragment detail = (WallpaperDetailFragment) activity.getFragmentManager().getFragments().get(0);
        // the middle picture, then the original
        waitFor(() -> preview(detail) != null && preview(detail).getWidth() == 1080);
        return detail;
    }

    /**
     * Reads private fields by reflection: wallpaperView's drawer, then the drawer's bitmap.
     * Because the runtime class is passed as owner, a field declared in a superclass would not be
     * found. Failures become AssertionError because this runs inside a BooleanSupplier lambda,
     * which cannot throw checked exceptions.
     */
    private static Bitmap preview(WallpaperDetailFragment detail) {
        try {
            Object drawer = field(detail.wallpaperView, detail.wallpaperView.getClass(), "drawer");
            return (Bitmap) field(drawer, drawer.getClass(), "bitmap");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void openingAWallpaperShowsItsPreview() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        WallpaperDetailFragment detail = open(tapFirstOnline(home));
        assertEquals("w012", detail.wallpaper.id);
        assertEquals("Dusk", ((android.widget.TextView) detail.getView().findViewById(com.galnovik.wallpaper.R.id.title)).getText().toString());
        // The tag is "download" for a wallpaper that is not saved yet; a saved one shows "delete",
        // as the last test checks.
        assertEquals("download", detail.downloadButton.getTag());
    }

    @Test
    public void downloadSavesIntoTheLocalFolderAndTheLocalTabShowsIt() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalFragment local = tab(home, LocalFragment.class);
        WallpaperDetailFragment detail = open(tapFirstOnline(home));
        detail.downloadButton.performClick();
        // The saved file name joins id and name with a comma, the same pattern localFile seeds
        // elsewhere.
        File saved = new File(WallpaperPaths.getWallpaperDirPath(), "w012,Dusk.jpg");
        // Waiting on the already-built LocalFragment shows it picks up the new file without being
        // recreated.
        waitFor(() -> local.adapter.getCount() == 1);
        assertTrue(saved.exists());
        assertEquals("w012", ((WallpaperItem) local.adapter.getItem(0)).id);

        // a new home screen lists it too
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity proves the file is found on a fresh scan of the folder, not only
        // through the first tab's in-memory update.
        LocalFragment local2 = tab(again, LocalFragment.class);
        waitFor(() -> local2.adapter.getCount() == 1);
    }

    @Test
    public void setWallpaperMakesItTheSystemWallpaperAndReportsTheCount() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        WallpaperDetailFragment detail = open(tapFirstOnline(home));
        // The count is read before the click so the later wait can require exactly one more than
        // it.
        int before = downloads("w012");
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        detail.setButton.performClick();
        // The system-flag bitmap appears asynchronously, so it is polled first; its 1080 width
        // then matches the full picture the preview showed.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(1080, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The count the server reports can lag the click, so downloads is polled until it reaches
        // before + 1.
        waitFor(() -> downloads("w012") == before + 1);
    }

    /** The download count the server lists for a wallpaper of the first page. */
    private static int downloads(String id) {
        // A one-element array carries the reply out of the callback, because a lambda can only
        // capture effectively final locals; reply[0] stays null until the callback runs.
        Object[][] reply = new Object[1][];
        // Category null with page 1 is used as the first online page. The callback keeps only data
        // and ignores code and msg.
        new WallpaperFetchTask((code, msg, data) -> reply[0] = new Object[] { data })
                .execute(WallpaperApp.getUrls().getCategoryUrl(null, 1));
        try {
            waitFor(() -> reply[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // rank is what is returned as the download count for the matching id.
        for (Object o : ((WallpaperFetchResult) reply[0][0]).wallpapers) {
            if (((WallpaperItem) o).id.equals(id)) {
                return ((WallpaperItem) o).rank;
            }
        }
        // An id missing from the first page fails, with the id as the message.
        throw new AssertionError(id);
    }

    @Test
    public void deletingADownloadedOneRemovesIt() throws Exception {
        // A three-byte file named after the id,name pattern is enough for the local tab to list
        // it.
        File file = localFile("w003,Blue%20sky.jpg");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalFragment local = tab(home, LocalFragment.class);
        waitFor(() -> local.adapter.getCount() == 1);
        local.gridView.performItemClick(null, 2, 2);
        Intent started = shadowOf(home).getNextStartedActivity();
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, started).setup().get();
        WallpaperDetailFragment detail = (WallpaperDetailFragment) activity.getFragmentManager().getFragments().get(0);
        // For a wallpaper already in the folder, the same button carries the tag "delete" and
        // removes it instead.
        assertEquals("delete", detail.downloadButton.getTag());
        detail.downloadButton.performClick();
        // A single idle of the main looper runs the queued work before the checks; no polling is
        // used here.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(0, local.adapter.getCount());
        assertTrue(activity.isFinishing());
        // The activity finishes after the delete, but the fragment still holds its wallpaper.
        assertNotNull(detail.wallpaper);
    }
}
