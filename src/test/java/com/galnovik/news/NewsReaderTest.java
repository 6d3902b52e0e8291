/*
 * Tests the story reader, sharing, and the region setting. openSecondItem builds the widget in a
 * host activity, waits for the region's feed and taps the second story. It then builds
 * SingleNewsActivity from the captured intent, so the pager and share button can be checked
 * against the feed's order. The region test goes from the widget's dropdown to the settings
 * fragment, changes the region preference there, and uses a screen-on broadcast to make the widget
 * reload. The class reuses NewsFeedTest.waitFor for all asynchronous waits.
 */
package com.galnovik.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import android.os.Looper;

import belvodor.app.FragmentActivity;
import belvodor.preference.ListPreference;

import com.galnovik.news.appwidget.ContentLauncherWidget;
import com.galnovik.news.cache.NewsFileUtils;
import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.ui.SettingsFragment;
import com.galnovik.news.ui.SingleNewsActivity;
import com.os10.os10ilaucnher.R;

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
public class NewsReaderTest {
    private Application app;
    private Activity host;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only the Google list cache is deleted here, so each test fetches the chosen region's
        // feed afresh.
        new File(NewsFileUtils.getGoogleListFilePath()).delete();
        // A new host for each test gives every test its own record of started activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tappingItemOpensItAtItsPositionAndSwipingShowsTheNext() throws Exception {
        SingleNewsActivity reader = openSecondItem("uk");
        ViewPager pager = (ViewPager) reader.findViewById(ResIds.pager);
        // The reader opens on page 1, the position carried by the intent, and not on the first
        // story.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Top Stories", ((TextView) reader.findViewById(ResIds.title)).getText().toString());
        assertTrue(shownHtml(pager, "Bank holds interest rate at 5 percent").contains("Bank holds interest rate at 5 percent"));

        pager.setCurrentItem(2);
        // Idling lets the pager create and load the page it moved to before its HTML is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shownHtml(pager, "Heatwave warning issued for the south").contains("Heatwave warning issued for the south"));
        // The share button now takes the page swiped to.
        reader.findViewById(ResIds.share).performClick();
        // The share content begins with the current page's title followed by a space, showing that
        // sharing follows the swipe.
        assertTrue(shadowOf(reader).getNextStartedActivity().getStringExtra("content")
                .startsWith("Heatwave warning issued for the south "));
    }

    @Test
    public void shareStartsTheShareScreenWithTitleAndLink() throws Exception {
        SingleNewsActivity reader = openSecondItem("uk");
        reader.findViewById(ResIds.share).performClick();
        Intent share = shadowOf(reader).getNextStartedActivity();
        assertEquals("geak.intent.action.SHARE", share.getAction());
        // The content is the story title, a space, then the story link.
        assertEquals("Bank holds interest rate at 5 percent https://news.google.com/story/uk-h-3",
                share.getStringExtra("content"));
        assertEquals("com.galnovik.os.app.ShareActivity",
                app.getPackageManager().resolveActivity(share, 0).activityInfo.name);
    }

    @Test
    public void changingTheRegionInSettingsChangesTheFeed() throws Exception {
        region("us");
        ContentLauncherWidget widget = new ContentLauncherWidget();
        View root = widget.createView(host);
        host.setContentView(root);
        ListView list = (ListView) root.findViewById(ResIds.news_list);
        // The "us" feed has two items, so a later count of 3 shows the "uk" feed has loaded.
        NewsFeedTest.waitFor(() -> list.getAdapter().getCount() == 2);

        root.findViewById(ResIds.dropdown_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(ResIds.settings_button).performClick();
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsFragment.class.getName(), settings.getStringExtra("fragment"));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, settings).setup().get();
        // The fragment is found in the belvodor_content container of FragmentActivity, where the
        // intent's "fragment" extra placed it.
        SettingsFragment fragment = (SettingsFragment) screen.getFragmentManager().findFragmentById(R.id.belvodor_content);
        ((ListPreference) fragment.findPreference("news_region")).setValue("uk");

        // The feed reads the settings again when the screen comes back on.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The test waits until the "uk" feed replaces the two "us" items.
        NewsFeedTest.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Rail strike called off after late talks", ((BriefNews) list.getAdapter().getItem(0)).getTitle());
    }

    private SingleNewsActivity openSecondItem(String ned) throws Exception {
        region(ned);
        View root = new ContentLauncherWidget().createView(host);
        ListView list = (ListView) root.findViewById(ResIds.news_list);
        NewsFeedTest.waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 1 opens the second story, and its id is also passed as 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The widget starts the reader through its host activity, so the intent is read from the
        // host's shadow.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(new ComponentName(app, SingleNewsActivity.class), open.getComponent());
        // The reader receives the tapped position, and -1 would mean the extra is missing.
        assertEquals(1, open.getIntExtra("position", -1));
        return Robolectric.buildActivity(SingleNewsActivity.class, open).setup().get();
    }

    /** The HTML the pager's page of the story shows. */
    private static String shownHtml(ViewPager pager, String title) {
        // Only the pages the pager has attached as children are searched. Each page is matched by
        // the BriefNews in its tag, because child order does not follow story order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            BriefNews news = (BriefNews) pager.getChildAt(i).getTag();
            if (news != null && title.equals(news.getTitle())) {
                // The HTML comes from the last loadDataWithBaseURL call recorded for that WebView.
                return shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL().data;
            }
        }
        // Fails when no attached page holds the story, for example when the pager has not created
        // it yet.
        throw new AssertionError("no page of " + title);
    }

    private void region(String ned) {
        // commit writes synchronously, so the region is in place before createView reads it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("news_region", ned).commit();
    }
}
