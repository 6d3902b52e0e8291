/*
 * Checks the icons the launcher draws: a theme's icon replacing an app's after a theme change and
 * restart, the calendar icon painted with the week day and date, and an icon downloaded when the
 * network comes up. setUp installs a plain theme zip and clears the icon loader's singleton and
 * caches through newProcess(). The theme test calls newProcess() again to act as the restart after
 * the broadcast kills the process. Icons are read from shortcut views as their top compound
 * drawable and drawn into bitmaps by copy() for pixel checks.
 */
package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.belvodor.io.ActivityUtils;
import com.galnovik.icons.IconLoader;
import com.galnovik.launcher.settings.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

/** Theme icons, the calendar icon with the date, downloaded icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemeTest {
    private Application app;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class, before any launcher is built, so the download test's requests
        // have servers to reach.
        standin.StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registered under the application's own package name.
        for (String cls : new String[] { "com.galnovik.dialer.ui.MainActivity",
                "com.galnovik.message.ui.MainActivity", "com.galnovik.settings.ui.MainActivity" }) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app.getPackageName(), cls));
        }
        ActivityUtils.putBoolean(app, "is_first_run", false);
        // A plain theme without icons is in use. Its description turns off the corner check,
        // whose native helper can be loaded by one test sandbox only (the others draw LEGACY).
        File plain = theme("plain.zip", null);
        // commit writes at once, so the path is stored before newProcess and start read it.
        SettingsStore.getPreferences(app).edit().putString("theme_path", plain.getPath()).commit();
        // A new process: the icon loader reads the theme path afresh.
        newProcess();
    }

    /** A theme zip as the theme store leaves it: description.xml and icons/. */
    private File theme(String name, String iconOfNotes) throws Exception {
        // Written under the files directory in themes/, one zip per name.
        File theme = new File(app.getFilesDir(), "themes/" + name);
        theme.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            // Every zip gets the same description; only the icon entries differ.
            zip.write("<theme><scaleSize>63</scaleSize><compose>false</compose><judgeRect>false</judgeRect></theme>".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("icons/icon_mask.png"));
            // An all-white 81 by 81 mask PNG is always written.
            Bitmap mask = Bitmap.createBitmap(81, 81, Bitmap.Config.ARGB_8888);
            mask.eraseColor(Color.WHITE);
            // The PNG is written straight into the open zip entry; the next putNextEntry closes
            // it.
            mask.compress(Bitmap.CompressFormat.PNG, 100, zip);
            // A null name gives a theme with the mask only, like the plain one from setUp.
            if (iconOfNotes != null) {
                zip.putNextEntry(new ZipEntry("icons/" + iconOfNotes));
                Bitmap blue = Bitmap.createBitmap(81, 81, Bitmap.Config.ARGB_8888);
                blue.eraseColor(Color.BLUE);
                // Solid blue, so the themed icon's centre pixel can equal Color.BLUE exactly.
                blue.compress(Bitmap.CompressFormat.PNG, 100, zip);
            }
        }
        return theme;
    }

    @Test
    public void themedIconShowsAfterThemeChanged() throws Exception {
        install("com.example.notes", "com.example.notes.Main");
        Launcher launcher = start();
        // Centre pixel under the plain theme, kept for comparison.
        int before = centerPixel(icon(launcher, "com.example.notes.Main"));

        File theme = theme("blue.zip", "com.example.notes.png");
        // The broadcast carries the new theme's path.
        launcher.sendBroadcast(new Intent("geak.intent.action.theme_changed")
                .putExtra("new_theme_path", theme.getPath()));
        settle();
        // The new path is stored in settings, and the process is recorded as killed.
        assertEquals(theme.getPath(), SettingsStore.getPreferences(app).getString("theme_path", null));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Acts as the restart, so the next launcher reads the new theme.
        newProcess();
        int after = centerPixel(icon(start(), "com.example.notes.Main"));
        assertFalse(before == after);
        assertEquals(Color.BLUE, after);
    }

    @Test
    public void calendarIconDrawsTodaysDate() throws Exception {
        install("com.android.calendar", "com.android.calendar.AllInOneActivity");
        Launcher launcher = start();
        // Today's icon, drawn into a bitmap.
        Bitmap today = copy(icon(launcher, "com.android.calendar.AllInOneActivity"));
        // The bundled calendar asset has no pure white pixels, so white in today's icon must come
        // from the drawn text.
        Bitmap plain = BitmapFactory.decodeStream(app.getAssets().open("mod_icons/com.galnovik.calendar.png"));
        // The date and the week day are drawn in white over the red calendar icon.
        assertTrue(whitePixels(today) > 0);
        assertEquals(0, whitePixels(plain));

        // The week day on its line and the date below it.
        android.content.res.Resources res = app.getResources();
        // The week band is rows 0 to weekY minus 1, the date band rows weekY plus 1 to dateY minus
        // 1. For example, weekY 30 and dateY 60 give bands of 30 and 29 rows.
        int weekY = (int) res.getDimension(DimenIds.calendar_week_text_y);
        int dateY = (int) res.getDimension(DimenIds.calendar_date_text_y);
        assertTrue(whitePixels(Bitmap.createBitmap(today, 0, 0, today.getWidth(), weekY)) > 0);
        assertTrue(whitePixels(Bitmap.createBitmap(today, 0, weekY + 1, today.getWidth(), dateY - weekY - 1)) > 0);

        // When the date changes the icon is drawn again.
        Drawable first = icon(launcher, "com.android.calendar.AllInOneActivity");
        launcher.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        settle();
        assertNotSame(first, icon(launcher, "com.android.calendar.AllInOneActivity"));
    }

    /** LEGACY graphics: the native mode cannot decode a file on this JDK (java.io is not opened). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void downloadedIconIsSavedAndShownOnItsShortcut() throws Exception {
        // The icon-info service knows this component (stubs/data/app_info.txt).
        install("com.android.music", "com.android.music.MusicBrowserActivity");
        Launcher launcher = start();
        // The network comes up: the icons that had no theme or asset icon are asked for.
        launcher.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The saved file is named package#class.png.
        String name = "com.android.music#com.android.music.MusicBrowserActivity.png";
        // Polls for up to 10 s of wall time, settling each round, until the shortcut shows the
        // icon read from that file.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !source(launcher).contains(name); ) {
            settle();
        }
        assertTrue(new File(app.getFilesDir(), "customized_icons/" + name).isFile());
        // The shortcut shows the icon read from that file.
        assertTrue(source(launcher).contains(name));
    }

    private static String source(Launcher launcher) {
        Drawable icon = icon(launcher, "com.android.music.MusicBrowserActivity");
        // Only a BitmapDrawable has a source description; any other drawable yields "". In LEGACY
        // graphics mode, Robolectric's shadow bitmaps describe where they were decoded from, so a
        // bitmap read from the saved file carries its name.
        return icon instanceof android.graphics.drawable.BitmapDrawable
                ? shadowOf(((android.graphics.drawable.BitmapDrawable) icon).getBitmap()).getDescription() : "";
    }

    private void install(String pkg, String cls) {
        ComponentName cn = new ComponentName(pkg, cls);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private static void newProcess() throws Exception {
        // Clears the loader's static instance by reflection, so it is created afresh on next use
        // and reads the theme path again; the memory cache and ThemeHelper are released as well.
        java.lang.reflect.Field instance = IconLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        IconLoader.clearMemoryCache();
        com.galnovik.ui.theme.ThemeHelper.release();
    }

    /** The icon of the class's shortcut, on a page, in the dock or in a folder. */
    private static Drawable icon(Launcher launcher, String cls) {
        // find covers the pages and the dock; folder contents are searched only when it returns
        // null.
        ShortcutIcon view = (ShortcutIcon) DragDropTest.find(launcher, cls);
        Workspace workspace = launcher.getWorkspace();
        // The outer loop stops once a view is found; within one page, the last match wins.
        for (int p = 0; view == null && p < workspace.getChildCount(); p++) {
            ViewGroup items = workspace.getPageAt(p).getChildContainer();
            for (int i = 0; i < items.getChildCount(); i++) {
                if (items.getChildAt(i) instanceof FolderIcon) {
                    // A folder's page layout holds pages, and each page holds item views.
                    FolderLayout pages = ((FolderIcon) items.getChildAt(i)).getFolder().getPageLayout();
                    for (int q = 0; q < pages.getChildCount(); q++) {
                        ViewGroup page = (ViewGroup) pages.getChildAt(q);
                        for (int j = 0; j < page.getChildCount(); j++) {
                            Object tag = page.getChildAt(j).getTag();
                            if (tag instanceof ShortcutInfo
                                    && cls.equals(((ShortcutInfo) tag).intent.getComponent().getClassName())) {
                                view = (ShortcutIcon) page.getChildAt(j);
                            }
                        }
                    }
                }
            }
        }
        assertNotNull(view);
        // Index 1 of the compound drawables (left, top, right, bottom) is the top one.
        return view.iconView.getCompoundDrawables()[1];
    }

    private static Bitmap copy(Drawable drawable) {
        // Needs a positive intrinsic size; a drawable without one reports -1, and createBitmap
        // then throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static int centerPixel(Drawable drawable) {
        Bitmap bitmap = copy(drawable);
        // For an 81 by 81 bitmap this reads pixel (40,40).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int whitePixels(Bitmap bitmap) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact opaque white counts; blended edge pixels of the text do not.
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    n++;
                }
            }
        }
        return n;
    }

    private static void settle() throws InterruptedException {
        // Runs ready main-looper tasks 40 times with 5 ms of real sleep between them, letting
        // other threads post results back without moving the looper's clock.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static Launcher start() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Polls for up to 10 s of wall time until the model is ready, then settles once more and
        // asserts the model is ready.
        for (long end = System.currentTimeMillis() + 10000; !launcher.isModelReady()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
        assertTrue(launcher.isModelReady());
        return launcher;
    }
}
