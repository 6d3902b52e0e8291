/*
 * Robolectric tests of the theme store. Local themes are .gkt zip files in
 * ThemeDetailFragment.themesDir, which gkt builds with a description, previews and a wallpaper;
 * online themes come from whatever StandIns.start() brings up. Each test builds MainActivity,
 * picks the local or online tab fragment with tab, and uses waitFor to idle the main looper until
 * a background load has filled the fragment's fields. A grid tap's recorded Intent is then opened
 * as ThemeDetailActivity, whose fragment is checked for applying, deleting and downloading. setUp
 * empties the themes folder before every test, so each test sees only the files it writes.
 */
package com.galnovik.themestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.io.ActivityUtils;
import com.galnovik.launcher.Launcher;
import com.galnovik.themestore.model.ThemeItem;
import com.galnovik.themestore.model.ThemePage;
import com.galnovik.wallpaper.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /**
     * The application context, set fresh in setUp for each test.
     */
    private Context app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Creates the themes folder if needed and deletes the files directly in it. A non-empty
        // subfolder would stay, since File.delete fails on it.
        File dir = new File(ThemeDetailFragment.themesDir);
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /**
     * Checks the condition first, then makes at most 3000 rounds of a 10 ms sleep and a main
     * looper idle, about thirty seconds. The idle runs what background threads have posted, such
     * as onPostExecute. A final check fails with "timed out" if the condition still does not hold.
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
     * Builds a 48 by 80 bitmap filled with one ARGB colour and writes it as PNG. The quality value
     * of 100 is ignored because PNG is lossless.
     */
    private static byte[] png(int colour) {
        Bitmap b = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A .gkt in the themes folder: description.xml (unless null), two previews and a wallpaper. */
    private static File gkt(String hid, String title) throws Exception {
        // Names the file after the hid. Try-with-resources closes the zip, so its central
        // directory is written before any theme is read.
        File file = new File(ThemeDetailFragment.themesDir, hid + ".gkt");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // With a null title no description.xml entry is written, giving a file the local tab
            // must skip.
            if (title != null) {
                zip.putNextEntry(new ZipEntry("description.xml"));
                zip.write(("<theme><title>" + title + "</title><version>1.0</version><description>Test theme"
                        + "</description><lastmodified>2014-05-01</lastmodified></theme>").getBytes("UTF-8"));
            }
            // Every theme gets the same two previews and default wallpaper; only valid images are
            // needed.
            for (String name : new String[] { "preview/preview_icons_0.png", "preview/preview_icons_1.png",
                    "wallpaper/default_wallpaper.png" }) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(png(0xff3366cc));
            }
        }
        return file;
    }

    /**
     * Waits until the local tab's loaded flag is false and its grid adapter holds at least one
     * item, then returns the tab.
     */
    private static LocalThemeFragment localTab(MainActivity home) throws Exception {
        LocalThemeFragment local = tab(home, LocalThemeFragment.class);
        waitFor(() -> !local.loaded && local.gridAdapter.getCount() > 0);
        return local;
    }

    /** Opens the local theme at a grid position as a tap does. */
    private ThemeDetailFragment openLocal(MainActivity home, int position) throws Exception {
        LocalThemeFragment local = localTab(home);
        GridView grid = (GridView) local.getView().findViewById(R.id.theme_local_grid);
        // performItemClick with a null view, and the position as id, runs the grid's click
        // listener. That listener starts ThemeDetailActivity, and the recorded Intent is then
        // built by hand.
        grid.performItemClick(null, position, position);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), started.getComponent().getClassName());
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, started).setup().get();
        // The detail activity's first fragment is taken as the detail fragment.
        ThemeDetailFragment fragment = (ThemeDetailFragment) detail.getFragmentManager().getFragments().get(0);
        // The title is read in the background; the load is done once its onPostExecute has shown it.
        waitFor(() -> fragment.downloadCountView.getText().length() > 0);
        return fragment;
    }

    @Test
    public void aLocalThemeShowsWithItsTitleAndPreviewAndAZipWithoutDescriptionIsSkipped() throws Exception {
        gkt("mytheme", "My Theme");
        gkt("broken", null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalThemeFragment local = localTab(home);
        // Two entries are listed, with id "123456789" at position 0 and My Theme at position 1.
        // The broken file without a description is not among them.
        assertEquals(2, local.themes.size());
        assertEquals("123456789", ((ThemeItem) local.themes.get(0)).id);
        // The adapter view for position 1 must show the title from description.xml and a thumbnail
        // backed by a bitmap.
        View item = local.gridAdapter.getView(1, null, null);
        assertEquals("My Theme", ((TextView) item.findViewById(R.id.theme_name)).getText().toString());
        ImageView thumbnail = (ImageView) item.findViewById(R.id.theme_thumbnail);
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }

    @Test
    public void applyingStoresItSetsItsWallpaperAndTheLauncherReceivesTheChange() throws Exception {
        File file = gkt("mytheme", "My Theme");
        // the home screen, past its first run
        ActivityUtils.putBoolean(app, "is_first_run", false);
        // The Launcher is built before the theme is applied, so it exists to take the broadcast.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThemeDetailFragment detail = openLocal(home, 1);
        assertEquals("My Theme", detail.downloadCountView.getText().toString());
        // Tapping the action button applies the theme. Its hid goes under "using" in the
        // com.galnovik.themestore preferences, a wallpaper is set, and a broadcast carries the
        // theme file's path.
        detail.getView().findViewById(R.id.action_button).performClick();

        assertEquals("mytheme", app.getSharedPreferences("com.galnovik.themestore", 0).getString("using", null));
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // The wallpaper is set asynchronously, so the test waits until the shadow holds a system
        // bitmap.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        // The last broadcast other than the wallpaper service's own WALLPAPER_CHANGED.
        Intent changed = sent.stream().filter(i -> !Intent.ACTION_WALLPAPER_CHANGED.equals(i.getAction()))
                .reduce((a, b) -> b).get();
        assertEquals("geak.intent.action.theme_changed", changed.getAction());
        assertEquals(file.getAbsolutePath(), changed.getStringExtra("new_theme_path"));
        // Idling lets the launcher's receiver run. It must store the same file path under
        // theme_path in its SettingsStore preferences.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(file.getAbsolutePath(), com.galnovik.launcher.settings.SettingsStore.getPreferences(launcher)
                .getString("theme_path", null));
    }

    @Test
    public void deletingALocalThemeRemovesItsFile() throws Exception {
        File file = gkt("mytheme", "My Theme");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThemeDetailFragment detail = openLocal(home, 1);
        View delete = detail.getView().findViewById(R.id.delete_button);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Delete asks for confirmation first. Clicking the dialog's positive button does the
        // removal, and the idle runs what that click posted.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // The local tab reloads and must go from two entries to one, leaving only the entry at
        // position 0.
        LocalThemeFragment local = localTab(home);
        waitFor(() -> local.themes.size() == 1);
    }

    @Test
    public void theOnlineTabListsTheStoresThemesNewestFirstAndPopularFirst() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnlineThemeFragment online = tab(home, OnlineThemeFragment.class);
        // On first load the three themes come in the order t1003, t1001, t1002.
        waitFor(() -> online.themeItems.size() == 3);
        assertEquals("t1003", ((ThemeItem) online.themeItems.get(0)).hid);
        assertEquals("t1001", ((ThemeItem) online.themeItems.get(1)).hid);
        assertEquals("t1002", ((ThemeItem) online.themeItems.get(2)).hid);

        // The popular sort button reloads the list as t1001, t1002, t1003. The wait checks both
        // the count and the first hid, because the count alone is already 3 before the reload.
        online.getView().findViewById(R.id.theme_sort_popular).performClick();
        waitFor(() -> online.themeItems.size() == 3 && "t1001".equals(((ThemeItem) online.themeItems.get(0)).hid));
        assertEquals("t1002", ((ThemeItem) online.themeItems.get(1)).hid);
        assertEquals("t1003", ((ThemeItem) online.themeItems.get(2)).hid);
    }

    @Test
    public void anEmptyListFallsBackToPopularAFailedOneToNewestAndAFailedNewestShowsTheTip() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnlineThemeFragment online = tab(home, OnlineThemeFragment.class);
        waitFor(() -> online.themeItems.size() == 3);
        // Calls onResult by hand with 1 and an empty ThemePage. The list must reload with t1001
        // first, the popular order.
        new OnlineThemeLoadListener(online).onResult(1, null, new ThemePage());
        waitFor(() -> online.themeItems.size() == 3);
        assertEquals("t1001", ((ThemeItem) online.themeItems.get(0)).hid);

        // A call with 0 and a null page must reload with t1003 first and keep the content view
        // visible.
        new OnlineThemeLoadListener(online).onResult(0, null, null);
        waitFor(() -> online.themeItems.size() == 3 && "t1003".equals(((ThemeItem) online.themeItems.get(0)).hid));
        View content = online.getView().findViewById(R.id.content);
        assertEquals(View.VISIBLE, content.getVisibility());

        // A second call of the same kind hides the content at once, without a wait, while the
        // popular sort button stays visible.
        new OnlineThemeLoadListener(online).onResult(0, null, null);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, online.getView().findViewById(R.id.theme_sort_popular).getVisibility());
    }

    /** Opens the online theme at a grid position as a tap does, and waits for its detail. */
    private ThemeDetailFragment openOnline(MainActivity home, int position) throws Exception {
        // Waits for the three online themes, taps the given position and builds the
        // ThemeDetailActivity that was started. The detail counts as loaded once themeKey is set.
        OnlineThemeFragment online = tab(home, OnlineThemeFragment.class);
        waitFor(() -> online.themeItems.size() == 3);
        GridView grid = (GridView) online.getView().findViewById(R.id.theme_online_grid);
        grid.performItemClick(null, position, position);
        Intent started = shadowOf(home).getNextStartedActivity();
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, started).setup().get();
        ThemeDetailFragment detail = (ThemeDetailFragment) activity.getFragmentManager().getFragments().get(0);
        waitFor(() -> detail.themeKey != null);
        return detail;
    }

    @Test
    public void openingAnOnlineThemeShowsItsDetail() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThemeDetailFragment detail = openOnline(home, 0);
        // Position 0 is t1003. Its detail must show: Sunset in downloadCountView, the
        // versionPrefix string before "2.1", a rating of 4, two preview children, and the download
        // text on the action button.
        assertEquals("Sunset", detail.downloadCountView.getText().toString());
        assertEquals(app.getString(R.string.versionPrefix) + "2.1", detail.versionView.getText().toString());
        assertEquals(4.0f, detail.ratingBar.getRating(), 0.01f);
        assertEquals(2, detail.previewContainer.getChildCount());
        assertEquals(app.getString(R.string.download),
                ((TextView) detail.getView().findViewById(R.id.action_button)).getText().toString());
    }

    @Test
    public void aDownloadCompletesIntoTheThemesFolderAndTheLocalTabListsIt() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThemeDetailFragment detail = openOnline(home, 0);
        // Tapping download enqueues one DownloadManager request. Nothing is fetched until the test
        // plays the system's part below.
        detail.getView().findViewById(R.id.action_button).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);

        // The system's download service: fetch the request into its destination, then report.
        // the shadow numbers downloads from 0
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        // The destination must be t1003.gkt in the themes folder. Canonical paths are compared so
        // that different spellings of the same path still match.
        Uri source = shadowOf(request).getUri();
        File target = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(ThemeDetailFragment.themesDir, "t1003.gkt").getCanonicalPath(), target.getCanonicalPath());
        // Copies the bytes from the request's URI into the destination, as the download service
        // would.
        try (InputStream in = new URL(source.toString()).openStream(); FileOutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
        // as the system does, a download without a title is named after its file
        request.setTitle(target.getName());
        // ACTION_DOWNLOAD_COMPLETE with id 0 names the first request. After idling, the detail
        // must mark the theme installed and show the apply text on its button.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isInstalled);
        assertEquals(app.getString(R.string.apply),
                ((TextView) detail.getView().findViewById(R.id.action_button)).getText().toString());

        // The local tab reloads and must list two entries, with the new theme, named Sunset, at
        // position 1.
        LocalThemeFragment local = tab(home, LocalThemeFragment.class);
        waitFor(() -> !local.loaded && local.themes.size() == 2);
        assertEquals("Sunset", ((ThemeItem) local.themes.get(1)).name);
    }
}
