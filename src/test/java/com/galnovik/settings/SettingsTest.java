/*
 * Robolectric tests that drive the settings screens as a user would. Each test builds an activity
 * from an Intent, reads the visible texts of the list shown by the fragment in
 * R.id.belvodor_content, taps a row by its title, and then opens the Intent that tap started as
 * the next FragmentActivity. The helpers share one path: list finds the ListView, collect walks
 * the view tree of a row, rows and tapRow run collect over every adapter position, and waitForRow
 * repeats rows while idling the main looper for screens that fill in from background work. Other
 * tests send a message to AppContext, install packages through the shadow package manager, or
 * check the request handed to DownloadManager.
 */
package com.galnovik.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.FragmentActivity;

import com.android.settings.applications.ApplicationsFragment;
import com.android.settings.deviceinfo.DeviceInfoSettings;
import com.belvodor.app.AppContext;
import com.galnovik.settings.ui.MainActivity;
import com.galnovik.upgrade.ui.HomeFragment;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Calls StandIns.start() once, before any test in the class, so whatever it starts is up
     * before the first activity is built.
     */
    @BeforeClass
    public static void startServers() {
        StandIns.start();
    }

    /**
     * Walks the view tree depth first, adding a parent's text before its children's, and appends
     * the text of each visible TextView. Visibility is checked only on the view itself, so a
     * visible TextView inside a GONE parent is still collected. A TextView that is also a
     * ViewGroup adds its own text and then its children's.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        // Recursion follows every ViewGroup whatever its visibility, which is why hidden
        // containers are still searched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Casts the view of the fragment in R.id.belvodor_content to ListView. A screen whose fragment
     * view is not a ListView fails here with ClassCastException, and a missing fragment fails with
     * NullPointerException.
     */
    private static ListView list(FragmentActivity activity) {
        return (ListView) activity.getFragmentManager().findFragmentById(R.id.belvodor_content).getView();
    }

    /** The texts of every row the list shows. */
    private static List<String> rows(FragmentActivity activity) {
        // Each position gets a freshly built row from the adapter, with a null convertView. Rows
        // that are off screen are therefore included and no recycled view is reused. The texts of
        // all rows are joined in position order into one flat list.
        ListView list = list(activity);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /**
     * Finds the first position whose freshly built row has exactly the title among its texts,
     * using String equality. It clicks that row through performItemClick, with the position as
     * both position and id, which runs the list's item click listener. If no row matches, it
     * fails.
     */
    private static void tapRow(FragmentActivity activity, String title) {
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<String>();
            collect(row, texts);
            if (texts.contains(title)) {
                // The click uses the freshly built row rather than an attached child view, so the
                // listener gets a view that is not on screen.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Runs the main looper until the rows hold text, for the background loads. */
    private static List<String> waitForRow(FragmentActivity activity, String text) throws InterruptedException {
        // Makes at most 200 rounds of idling followed by a 50 ms sleep, about ten seconds in all.
        // The sleep gives background threads time to post their results, and the next idle runs
        // them. Returns the texts of the first round that holds the exact text, or fails and lists
        // what the rows showed.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> texts = rows(activity);
            if (texts.contains(text)) {
                return texts;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row " + text + " in " + rows(activity));
    }

    /**
     * Builds a bare FragmentActivity from the Intent and takes it through setup (create, start,
     * resume and visible), so its views exist when this returns. The tests pick the screen through
     * the "fragment" extra.
     */
    private static FragmentActivity open(Intent intent) {
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    @Test
    public void settingsOpensAboutDeviceWithModelAndAndroidVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // The action must resolve to MainActivity within this package, so the assertion checks the
        // manifest entry as well as the screen.
        Intent main = new Intent("geak.intent.action.SETTINGS_MAIN").setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        tapRow(settings, app.getString(R.string.settings_device_info));
        // The tap does not switch screens under Robolectric. It starts an Intent, the shadow
        // records it, and the test opens that Intent itself as a FragmentActivity.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(DeviceInfoSettings.class.getName(), started.getStringExtra("fragment"));
        List<String> texts = rows(open(started));
        // Build.MODEL and Build.VERSION.RELEASE come from the SDK that Robolectric emulates, so
        // the about screen must show those same values as visible row texts.
        assertTrue(texts.toString(), texts.contains(Build.MODEL));
        assertTrue(texts.toString(), texts.contains(Build.VERSION.RELEASE));
    }

    @Test
    public void faqShowsQuestionsAndAnswersWithTheForumLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts straight on the device info screen, whose rows include the FAQ entry.
        FragmentActivity info = open(new Intent(app, FragmentActivity.class)
                .putExtra("fragment", DeviceInfoSettings.class.getName()));
        tapRow(info, app.getString(R.string.settings_faq));
        FragmentActivity faq = open(shadowOf(info).getNextStartedActivity());
        // The FAQ fragment's view is a single TextView rather than a ListView, so the list helpers
        // do not apply and the view is cast directly.
        TextView text = (TextView) faq.getFragmentManager().findFragmentById(R.id.belvodor_content).getView();
        assertTrue(text.getText().toString(), text.getText().toString().contains("Q: How do I update the system?"));
        // Clicking the first URLSpan in the text must start an Intent whose data is the forum
        // address.
        text.getUrls()[0].onClick(text);
        assertEquals(Uri.parse("http://forum.example"), shadowOf(faq).getNextStartedActivity().getData());
    }

    @Test
    public void secretCode588OpensTheAppsListOthersDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        // Sends AppContext a message with what 100005, carrying an Intent whose data holds the
        // code after the android_secret_code scheme. Code 587 must start nothing.
        AppContext.getInstance().sendMessage(Message.obtain(null, 100005,
                new Intent().setData(Uri.parse("android_secret_code://587"))));
        // Idling lets the main looper handle the message before the check. getNextStartedActivity
        // on the application returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same message with code 588 must start a FragmentActivity whose "fragment" extra
        // names ApplicationsFragment.
        AppContext.getInstance().sendMessage(Message.obtain(null, 100005,
                new Intent().setData(Uri.parse("android_secret_code://588"))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ApplicationsFragment.class.getName(), started.getStringExtra("fragment"));
    }

    @Test
    public void appsListShowsSystemAndDownloadedApps() throws InterruptedException {
        // One package carries FLAG_SYSTEM and one does not, so each must land under a different
        // heading.
        install("com.example.system", "System Tool", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.game", "Some Game", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("fragment", ApplicationsFragment.class.getName());
        FragmentActivity activity = open(intent);
        // The list is filled from a background load, so the test waits until the downloaded app's
        // label shows.
        List<String> texts = waitForRow(activity, "Some Game");
        Application app = RuntimeEnvironment.getApplication();
        // The asserted order is: downloaded heading, Some Game, system heading, System Tool. Each
        // index comes from the same flat text list.
        int downloaded = texts.indexOf(app.getString(R.string.settings_apps_downloaded));
        int system = texts.indexOf(app.getString(R.string.settings_apps_system));
        assertTrue(texts.toString(), downloaded < texts.indexOf("Some Game") && texts.indexOf("Some Game") < system);
        assertTrue(texts.toString(), system < texts.indexOf("System Tool"));
    }

    /**
     * Registers a package with the shadow package manager as if it were installed. FLAG_INSTALLED
     * is always ORed into the given flags, and nonLocalizedLabel supplies the label text, so no
     * string resource is needed. Every package gets versionName "1.0".
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Opens the update screen, HomeFragment, in a bare FragmentActivity.
     */
    private static FragmentActivity openUpdate() {
        return open(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("fragment", HomeFragment.class.getName()));
    }

    @Test
    public void updateScreenShowsLatestForTheCurrentVersion() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Raises this app's own versionCode to 2 in the shadow package info before the screen
        // opens. The screen must then report the latest version and show no upgrade button. The
        // next test keeps the default versionCode and is offered 2.0 instead.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        FragmentActivity activity = openUpdate();
        List<String> texts = waitForRow(activity, app.getString(R.string.settings_upgrade_latest));
        assertTrue(texts.toString(), !texts.contains(app.getString(R.string.settings_upgrade_button)));
    }

    @Test
    public void updateScreenShowsTheNewVersionAndItsSizeForAnOlderOne() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = openUpdate();
        // Waits for the offered version name. The size row must read the byte length of the update
        // file followed by "B"; for example, a 1234-byte file gives "1234B".
        List<String> texts = waitForRow(activity, "2.0");
        long size = standin.server.StandInServer.dataFile("update/vendoros-2.0.apk").length();
        assertTrue(texts.toString(), texts.contains(size + "B"));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.settings_upgrade_button)));
    }

    @Test
    public void theUpdateButtonDownloadsThePackageOverTls() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = openUpdate();
        // Waits for the button first, because it appears only once the background check has
        // finished.
        waitForRow(activity, app.getString(R.string.settings_upgrade_button));
        tapRow(activity, app.getString(R.string.settings_upgrade_button));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager keeps enqueued requests in order, so request 0 is the one
        // made by the tap. Its URI must be the https address of the 2.0 package.
        assertEquals(Uri.parse("https://gets.vendor.example/download/vendoros-2.0.apk"),
                shadowOf(shadowOf(dm).getRequest(0)).getUri());
    }
}
