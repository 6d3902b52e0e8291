/*
 * Exercises the app store's main screen under Robolectric and supplies the helpers AppDetailTest
 * imports: waitFor polls a condition while pumping the main looper, recommended builds
 * MainActivity and waits for the first tab's first page, and list and row find views by adapter
 * position. The tests cover listing with icons and a load-more footer, a row's download running
 * through to install, the open action for an already installed package, and the My Apps page. That
 * page starts an activity from the com.galnovik.dm package, whose list shows the finished
 * download. Each test builds its own MainActivity.
 */
package com.galnovik.appstore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.appstore.model.AppInfo;
import com.os10.os10ilaucnher.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import standin.provider.DownloadsActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    @BeforeClass
    public static void servers() {
        // StandIns.start runs once for the class and again before every test through
        // downloadService.
        StandIns.start();
    }

    @Before
    public void downloadService() {
        StandIns.start();
    }

    /**
     * If the condition already holds, this returns without sleeping. Otherwise it runs up to 3000
     * rounds of a 10 ms sleep followed by draining the main looper, so results that background
     * work posts to the main thread get delivered; that is roughly 30 seconds at most. A final
     * check after the loop fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The app store's recommended tab, once its first page is listed. */
    static RecommandsAppFragment recommended() throws InterruptedException {
        // setup creates, starts and resumes the activity, which creates its pages; index 0 is the
        // recommended tab.
        MainActivity store = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecommandsAppFragment fragment = (RecommandsAppFragment) store.pages.get(0);
        // Ten apps make up the first page. More than two child views means the banner row and some
        // app rows are laid out, so row lookups find real views.
        waitFor(() -> fragment.appList.size() == 10 && list(fragment).getChildCount() > 2);
        return fragment;
    }

    static ListView list(RecommandsAppFragment fragment) {
        // This needs the fragment's view to exist, since getView is null until it is created.
        return (ListView) fragment.getView().findViewById(R.id.appstore_app_list);
    }

    /** The list's row at an adapter position (the banners are position 0). */
    static View row(RecommandsAppFragment fragment, int position) {
        ListView list = list(fragment);
        // A ListView only has children for visible rows, so the adapter position is offset by the
        // first visible position. For example, position 2 with first visible 0 gives child 2,
        // while a row scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void theRecommendedTabListsTheServersAppsWithIconsAndLoadsMoreAtTheBottom() throws Exception {
        RecommandsAppFragment fragment = recommended();
        // appList holds only apps, so its index 0 is list position 1 and its index 1 is list
        // position 2.
        assertEquals("Notes", ((AppInfo) fragment.appList.get(0)).getTitle());
        assertEquals("Calculator", ((TextView) row(fragment, 2).findViewById(R.id.appstore_title)).getText().toString());
        assertEquals(2, fragment.adapter.bannerViews.size());
        ImageView icon = (ImageView) row(fragment, 1).findViewById(R.id.appstore_icon);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        ListView list = list(fragment);
        // Selecting the last item scrolls to the footer; the wait makes sure it is laid out before
        // it is read as the last child.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        View more = list.getChildAt(list.getChildCount() - 1);
        assertEquals(R.id.appstore_more, more.getId());
        // Clicking the footer loads the next page, which grows appList from 10 to 12 with Alarm at
        // index 11.
        more.performClick();
        waitFor(() -> fragment.appList.size() == 12);
        assertEquals("Alarm", ((AppInfo) fragment.appList.get(11)).getTitle());
    }

    @Test
    public void startingADownloadShowsItsProgressAndThenInstall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecommandsAppFragment fragment = recommended();
        View row = row(fragment, 1);
        Button button = (Button) row.findViewById(R.id.appstore_action_button);
        assertEquals(app.getString(R.string.appstore_state_idle), button.getText().toString());
        // The button text and the progress bar change at once on click, before the transfer
        // completes.
        button.performClick();
        assertEquals(app.getString(R.string.appstore_state_downloading), button.getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.appstore_download_progress).getVisibility());

        AppInfo notes = (AppInfo) fragment.appList.get(0);
        // In state 4 the current byte count equals the total, about 96 KB within a 1024-byte
        // tolerance; that is the same size the detail screen shows for Notes.
        waitFor(() -> notes.getDownloadState() == 4);
        assertEquals(96 * 1024, notes.getCurrentByte(), 1024);
        assertEquals(notes.getCurrentByte(), notes.getTotalByte());
        TextView progress = (TextView) row.findViewById(R.id.appstore_progress_text);
        assertTrue(progress.getText().toString().contains(" / "));
        assertEquals(app.getString(R.string.appstore_state_install), button.getText().toString());

        button.performClick();
        // The installer is started through the host activity, so that activity's shadow holds the
        // Intent.
        Intent install = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("com.example.notes.apk"));
    }

    @Test
    public void anInstalledAppsButtonSaysOpenAndOpensIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package and its launcher activity are registered before the list is built, so the
        // Calculator row's button already reads open when it is bound.
        ComponentName calc = new ComponentName("com.example.calc", "com.example.calc.Calculator");
        PackageInfo info = new PackageInfo();
        info.packageName = calc.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(calc);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets a launch Intent for the package resolve to this component,
        // which the click must then start.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(calc, launcher);

        RecommandsAppFragment fragment = recommended();
        Button button = (Button) row(fragment, 2).findViewById(R.id.appstore_action_button);
        assertEquals(app.getString(R.string.appstore_state_open), button.getText().toString());
        button.performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(calc, started.getComponent());
    }

    @Test
    public void myAppsOpensTheDownloadsScreenWhichListsAFinishedDownload() throws Exception {
        RecommandsAppFragment fragment = recommended();
        row(fragment, 1).findViewById(R.id.appstore_action_button).performClick();
        waitFor(() -> ((AppInfo) fragment.appList.get(0)).getDownloadState() == 4);
        MainActivity store = (MainActivity) fragment.getActivity();
        // With checkActivities on, starting an Intent that no registered activity resolves throws,
        // so the downloads Intent has to resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Switching to page 2 without animation and idling lets MyAppFragment create its view
        // before its button is looked up.
        store.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        MyAppFragment mine = (MyAppFragment) store.pages.get(2);
        mine.getView().findViewById(R.id.appstore_downloads_button).performClick();
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals("com.galnovik.dm", store.getPackageManager().resolveActivity(started, 0).activityInfo.packageName);
        Activity screen = Robolectric.buildActivity(DownloadsActivity.class, started).setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The adapter builds the last row directly, without layout, and that row must show Notes
        // as Finished.
        View last = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("Notes", ((TextView) last.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Finished", ((TextView) last.findViewById(android.R.id.text2)).getText().toString());
    }
}
