/*
 * Tests the news feed, both in the launcher's home screen and in the ContentLauncherWidget view
 * hosted in a plain Activity. Each test first deletes both cached list files and stores a region
 * in the app's default shared preferences. The widget then fetches or reads the feed on a
 * background task, and the test polls the list adapter through waitFor while running the main
 * looper. The tests check titles, order, the selected topic and the empty view against that
 * region's feed. waitFor and offline are package-visible, and NewsReaderTest reuses waitFor.
 */
package com.galnovik.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodor.io.ActivityUtils;
import com.galnovik.launcher.Launcher;
import com.galnovik.news.appwidget.ContentLauncherWidget;
import com.galnovik.news.cache.NewsFileUtils;
import com.galnovik.news.cache.NewsPrefs;
import com.galnovik.news.entity.BriefNews;
import com.os10.os10ilaucnher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    /**
     * Filled in setUp before each test, and used by region and the prefs helpers.
     */
    private Application app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Deleting both cached lists makes every test start with no cached feed, unless the test
        // writes one itself.
        new File(NewsFileUtils.getGoogleListFilePath()).delete();
        new File(NewsFileUtils.getListFilePath()).delete();
    }

    @Test
    public void homeScreenFeedShowsChosenRegionNewestFirst() throws Exception {
        region("uk");
        // Stored as false before the launcher is built, so the launcher starts on its normal path.
        ActivityUtils.putBoolean(app, "is_first_run", false);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View decor = launcher.getWindow().getDecorView();
        // The news list is searched for in the launcher's decor view, and the check also covers
        // the list not being inflated yet.
        waitFor(() -> decor.findViewById(ResIds.news_list) != null
                && ((ListView) decor.findViewById(ResIds.news_list)).getAdapter().getCount() == 3);
        assertEquals("Top Stories", text(decor, ResIds.title_text));
        List<String> titles = titles((ListView) decor.findViewById(ResIds.news_list));
        assertEquals(List.of("Rail strike called off after late talks", "Bank holds interest rate at 5 percent",
                "Heatwave warning issued for the south"), titles);
        // The first item is the newest one, and its source and digest come through along with the
        // title.
        BriefNews first = (BriefNews) ((ListView) decor.findViewById(ResIds.news_list)).getAdapter().getItem(0);
        assertEquals("BBC News", first.getSource());
        assertEquals("Unions and operators agreed a new pay offer overnight.", first.getDigest());
    }

    @Test
    public void pullToRefreshAddsNewItems() throws Exception {
        // The cached feed of the stored edition, fetched just now: it shows without a fetch.
        region("en");
        NewsPrefs.setGoogleNewsCategory(app, "h");
        // A last-update time of now, together with the written cache, is what lets the single
        // cached item show before any fetch.
        NewsPrefs.setLastUpdateTime(app, System.currentTimeMillis());
        // The written JSON holds one item, so a count of 1 proves the cache was read.
        NewsFileUtils.writeFile("[{\"title\":\"Scientists map the ocean floor\",\"source\":\"Nature\",\"digest\":\"A survey.\"}]",
                NewsFileUtils.getGoogleListFilePath());
        View root = createWidget();
        ListView list = (ListView) root.findViewById(ResIds.news_list);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The gesture goes to the refresh layout, not the list, because the layout handles the
        // pull.
        pull(root.findViewById(ResIds.refresh_layout));
        waitFor(() -> list.getAdapter().getCount() == 3);
        // After the refresh the list grows from 1 to 3 items, with the newly fetched story first.
        assertEquals("Markets rally on trade news", titles(list).get(0));
    }

    @Test
    public void switchingTopicListsThatTopicsItems() throws Exception {
        region("uk");
        View root = createWidget();
        ListView list = (ListView) root.findViewById(ResIds.news_list);
        waitFor(() -> list.getAdapter().getCount() == 3);

        root.findViewById(ResIds.dropdown_button).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The topic list is looked up in the popup's own content view, because it is not part of
        // the widget tree.
        ListView topics = (ListView) popup.getContentView().findViewById(ResIds.topic_list);
        assertEquals(3, topics.getAdapter().getCount());
        // Position 1 is the second topic, and its id is also passed as 1.
        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("World", text(root, ResIds.title_text));
        assertEquals(List.of("Summit ends with a climate pledge", "Election results delayed by recount"), titles(list));
        // The chosen topic is also saved as the category "w", so later loads use it.
        assertEquals("w", NewsPrefs.getGoogleNewsCategory(app));
    }

    @Test
    public void aPhoneAlmostOutOfSpaceWithNoPicturesCachedStillShowsTheFeed() throws Exception {
        region("uk");
        // 4 MB free, less than the 10 MB below which the picture cache is trimmed
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 1024, 1024);
        View root = createWidget();
        ListView list = (ListView) root.findViewById(ResIds.news_list);
        // The feed must still reach three items, even though there are no pictures cached to trim.
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void offlineWithNothingCachedShowsTheEmptyView() throws Exception {
        region("uk");
        offline(app);
        View root = createWidget();
        // With no network and nothing cached, the empty view becomes visible and the list is
        // hidden.
        waitFor(() -> root.findViewById(ResIds.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(ResIds.news_list).getVisibility());
    }

    private View createWidget() {
        // A bare host Activity gives the widget a real window to inflate into and start activities
        // from.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View root = new ContentLauncherWidget().createView(host);
        host.setContentView(root);
        return root;
    }

    /**
     * commit is synchronous, so the region is stored before the widget reads it. The parameter
     * name ned is kept as it is.
     */
    private void region(String ned) {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("news_region", ned).commit();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((BriefNews) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private static void pull(View view) {
        // One timestamp is used for all four events, so they form a single gesture whose event
        // times run forward 50 ms at a time.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y = 10 and moves to 150, then 400, a 390-pixel downward drag. It
        // is then lifted at 400.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds from the first check; the assertion fails the test once the
        // deadline passes with the condition still false.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs the work posted by the update that made the condition true, such as
        // list layout, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No network is connected. */
    static void offline(Context context) {
        org.robolectric.shadows.ShadowConnectivityManager cm =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both Wi-Fi and mobile are reported as present but disconnected, and the active network
        // is cleared. Every common connectivity check therefore finds no network.
        cm.clearAllNetworks();
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            cm.setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    android.net.NetworkInfo.State.DISCONNECTED));
        }
        cm.setActiveNetworkInfo(null);
    }
}
