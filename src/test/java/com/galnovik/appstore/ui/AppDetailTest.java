/*
 * Drives the app store's detail screens under Robolectric by doing what a user would: a test
 * clicks a row in a list fragment, captures the Intent that click starts, and builds the target
 * activity from that Intent. openRecommended reuses AppStoreTest's recommended, list, row and
 * waitFor helpers, so the recommended tab must have listed its first page before any row can be
 * tapped. The tests then check the loaded text and expansion, the download-then-install flow and
 * the result Intent set on finish, the screenshot strip handing its index to the full-screen
 * pager, and the web app detail's share and open Intents.
 */
package com.galnovik.appstore.ui;

import static com.galnovik.appstore.ui.AppStoreTest.recommended;
import static com.galnovik.appstore.ui.AppStoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.os10.os10ilaucnher.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {
    /**
     * Used only to read the string resources that expected button and version texts are built
     * from, so assertions follow whatever those resources hold.
     */
    private Context app;

    @BeforeClass
    public static void servers() {
        // StandIns.start is called here once for the class and again in setUp before every test.
        StandIns.start();
    }

    @Before
    public void setUp() {
        StandIns.start();
        // Robolectric creates a fresh application for each test, so the context is fetched in
        // setUp rather than kept in a static field.
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps the recommended app at a list position and opens the detail it starts. */
    private static AppDetailActivity openRecommended(int position) throws Exception {
        RecommandsAppFragment fragment = recommended();
        ListView list = AppStoreTest.list(fragment);
        // The same number is passed as position and id. Position 0 holds the banners, so positions
        // 1 and 2 are the first two apps.
        list.performItemClick(AppStoreTest.row(fragment, position), position, position);
        // The fragment starts the detail through its host activity, so the Intent is read from
        // that activity's shadow. getNextStartedActivity also consumes it.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured Intent gives AppDetailActivity the extras exactly as the
        // click set them; setup runs create, start and resume.
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, started).setup().get();
        // The detail fills in asynchronously, so the helper waits until contentView is visible and
        // at least one screenshot view exists before any test asserts.
        waitFor(() -> detail.contentView.getVisibility() == View.VISIBLE && detail.screenshotLayout.getChildCount() > 0);
        return detail;
    }

    @Test
    public void anAppsDetailShowsTheServersTitleVersionSizeAndDescriptionAndExpandsIt() throws Exception {
        // Position 1 is the first app after the banner row, which AppStoreTest expects to be
        // Notes.
        AppDetailActivity detail = openRecommended(1);
        assertEquals("Notes", detail.titleText.getText().toString());
        assertEquals(app.getString(R.string.appstore_version_prefix) + "1.4", detail.versionText.getText().toString());
        // The size line joins the size and the download count with " | ".
        assertEquals("96 KB | 5300 downloads", detail.sizeText.getText().toString());
        assertEquals(4.5f, detail.ratingBar.getRating(), 0.01f);
        assertTrue(detail.descriptionText.getText().toString().startsWith("Take notes and keep lists."));
        // The icon loads separately from the text, so it gets its own wait.
        waitFor(() -> detail.iconView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, detail.expandButton.getVisibility());
        // Expanding swaps the views: the full description becomes visible and the short one gone,
        // and only the full text holds the later sentence.
        detail.expandButton.performClick();
        assertEquals(View.VISIBLE, detail.fullDescriptionText.getVisibility());
        assertEquals(View.GONE, detail.descriptionText.getVisibility());
        assertTrue(detail.fullDescriptionText.getText().toString().contains("Free, with no ads."));
    }

    @Test
    public void theDownloadButtonDownloadsAndThenInstalls() throws Exception {
        // Position 2 is the second app; its description is short enough that no expand button is
        // shown.
        AppDetailActivity detail = openRecommended(2);
        assertEquals(View.GONE, detail.expandButton.getVisibility());
        assertEquals(app.getString(R.string.appstore_state_idle), detail.downloadButton.getText().toString());
        detail.downloadButton.performClick();
        // The click sets state to 1 immediately, before any bytes arrive; state 4 is the one in
        // which the button reads install.
        assertEquals(1, detail.state);
        waitFor(() -> detail.state == 4);
        assertEquals(app.getString(R.string.appstore_state_install), detail.downloadButton.getText().toString());

        // A second click in state 4 starts an ACTION_VIEW with the APK MIME type on a file whose
        // path ends with the package name.
        detail.downloadButton.performClick();
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("com.example.calc.apk"));
        detail.finish();
        // After finish the result Intent carries the position the detail was opened from (2) under
        // the key "postion", and the state 4.
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(2, result.getIntExtra("postion", 0));
        assertEquals(4, result.getIntExtra("state", 0));
    }

    @Test
    public void aScreenshotOpensFullScreenAtItsIndex() throws Exception {
        AppDetailActivity detail = openRecommended(2);
        // This app has three screenshots, one child view each.
        assertEquals(3, detail.screenshotLayout.getChildCount());
        // Tapping the middle screenshot must start the viewer with "index" set to 1; the default
        // of -1 makes a missing extra fail the check.
        detail.screenshotLayout.getChildAt(1).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppPictureFullScreanViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index", -1));

        // The viewer built from that Intent opens its pager on the given index and checks the
        // matching indicator button.
        AppPictureFullScreanViewActivity pictures = Robolectric.buildActivity(AppPictureFullScreanViewActivity.class,
                started).setup().get();
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.appstore_picture_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        RadioGroup indicator = pictures.pageIndicator;
        assertTrue(((RadioButton) indicator.getChildAt(1)).isChecked());
        // Paging without animation and then idling the main looper delivers the page-change
        // callback. After that only the new page's indicator is checked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) indicator.getChildAt(2)).isChecked());
        assertTrue(!((RadioButton) indicator.getChildAt(1)).isChecked());
    }

    @Test
    public void shareStartsTheShareScreenWithTheWebAppsLink() throws Exception {
        MainActivity store = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The web app list is the store's second page, and it holds two apps; position 1 picks the
        // second one.
        HtmlAppFragment web = (HtmlAppFragment) store.pages.get(1);
        waitFor(() -> web.appList.size() == 2 && web.getView() != null);
        ListView list = (ListView) web.getView().findViewById(R.id.appstore_app_list);
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals(WebAppDetailActivity.class.getName(), started.getComponent().getClassName());
        WebAppDetailActivity detail = Robolectric.buildActivity(WebAppDetailActivity.class, started).setup().get();
        // Title and icon arrive asynchronously, so each is awaited.
        waitFor(() -> "Daily News".equals(detail.titleText.getText().toString()));
        waitFor(() -> detail.iconView.getDrawable() instanceof BitmapDrawable);

        // Share fires the custom "geak.intent.action.SHARE" action, whose "content" extra is the
        // title, a space, and the app's web link. The download button instead opens that same link
        // with ACTION_VIEW.
        detail.shareButton.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("geak.intent.action.SHARE", share.getAction());
        assertEquals("Daily News http://appstore.example/web/w3001/", share.getStringExtra("content"));

        detail.downloadButton.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://appstore.example/web/w3001/", open.getDataString());
    }
}
