/*
 * Tests the weather screen and its home-screen widget against preferences and the on-disk cache.
 * setUp saves two cities with Beijing current before each test. Tests either refresh through the
 * network or write a WeatherData straight into files/weather/<city id> with cache, so the screen
 * draws without fetching. Two tests plant empty image files to check that a zero-length condition
 * icon is fetched again and that an unreadable digit picture still leaves the page drawn. waitFor
 * idles the main looper for up to 20 seconds, and offline marks every network down.
 */
package com.galnovik.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvodor.io.ActivityUtils;
import com.galnovik.launcher.Launcher;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.entity.WeatherCache;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.settings.WeatherPrefs;
import com.galnovik.weather.viewpager.PagedView;
import com.os10.os10ilaucnher.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * City ids shared with CityManagementTest; setUp saves them in this order, so Beijing is page
     * 0 and Shanghai page 1.
     */
    static final String BEIJING = "101010100";
    static final String SHANGHAI = "101020100";
    private Application app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WeatherPrefs.saveCityIds(app, Arrays.asList(BEIJING, SHANGHAI));
        WeatherPrefs.saveCityNames(app, Arrays.asList("Beijing,", "Shanghai,"));
        WeatherPrefs.setCurrentCity(app, BEIJING);
    }

    @Test
    public void refreshFetchesCachesAndShowsCurrentCityWeather() throws Exception {
        SndaWeatherActivity activity = Robolectric.buildActivity(SndaWeatherActivity.class).setup().get();
        PagedView pager = (PagedView) activity.findViewById(R.id.weather_pager);
        View page = pager.getChildAt(pager.getCurrentPage());
        // With no cached file yet, the current page shows its empty layout.
        assertEquals(View.VISIBLE, page.findViewById(IdRes.emptyLayout).getVisibility());

        activity.findViewById(R.id.weather_refresh_button).performClick();
        // Both conditions are needed: the cache file shows the fetch was written, and page 0's
        // empty layout going GONE shows it was drawn.
        waitFor(() -> WeatherCache.hasWeatherFile(app, BEIJING)
                && pager.getChildAt(0).findViewById(IdRes.emptyLayout).getVisibility() == View.GONE);

        WeatherData cached = WeatherCache.loadWeatherData(app, BEIJING);
        assertEquals("Beijing", cached.getCity());
        assertEquals(5, cached.forecasts.size());
        page = pager.getChildAt(0);
        assertEquals("Beijing", text(page, IdRes.cityName));
        assertEquals("15", text(page, IdRes.lowTemp));
        assertEquals("25", text(page, IdRes.highTemp));
        assertEquals(View.VISIBLE, page.findViewById(IdRes.tempTens).getVisibility());
        // Tomorrow's forecast slot: 14 to 22 degrees.
        TextView range = (TextView) ((android.view.ViewGroup) page.findViewById(IdRes.forecastContainer))
                .getChildAt(0).findViewById(IdRes.temp_range);
        assertEquals("14° / 22°", range.getText().toString());
        // The condition icon of today's weather type 1 came down and is drawn.
        assertNotNull(page.findViewById(IdRes.weatherIcon).getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emptyConditionIconIsDownloadedAgain() throws Exception {
        // WeatherFetchTask leaves a zero-length icon when the picture it got did not decode.
        java.io.File icon = new java.io.File("data/data/" + app.getPackageName()
                + "/com.galnovik.weather/weather_condition/weather_ic_big1.png");
        icon.getParentFile().mkdirs();
        // Opening and closing the stream leaves a file of length 0.
        new java.io.FileOutputStream(icon).close();
        // Today has weather type 1 and no night condition, so the page needs the type-1 condition
        // icon.
        cacheBeijing(null);

        SndaWeatherActivity activity = Robolectric.buildActivity(SndaWeatherActivity.class).setup().get();
        PagedView pager = (PagedView) activity.findViewById(R.id.weather_pager);
        // Passes only when the file has bytes again and the icon view has a background.
        waitFor(() -> icon.length() > 0
                && pager.getChildAt(0).findViewById(IdRes.weatherIcon).getBackground() != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnreadableDigitImageDoesNotCrashThePage() throws Exception {
        java.io.File digit = new java.io.File("data/data/" + app.getPackageName()
                + "/com.galnovik.weather/weather_digit/weather_home_symbol_7.png");
        // Any existing digit file is read first and restored in finally; if there was none, the
        // empty file is deleted afterwards.
        byte[] kept = digit.exists() ? java.nio.file.Files.readAllBytes(digit.toPath()) : null;
        digit.getParentFile().mkdirs();
        new java.io.FileOutputStream(digit).close();
        try {
            // The night condition "7" is the temperature whose digit file was just emptied.
            cacheBeijing("7");
            SndaWeatherActivity activity = Robolectric.buildActivity(SndaWeatherActivity.class).setup().get();
            PagedView pager = (PagedView) activity.findViewById(R.id.weather_pager);
            // Building the activity without an exception is the crash check, and the empty layout
            // being GONE shows the page was still filled.
            assertEquals(View.GONE, pager.getChildAt(0).findViewById(IdRes.emptyLayout).getVisibility());
        } finally {
            if (kept != null) {
                java.nio.file.Files.write(digit.toPath(), kept);
            } else {
                digit.delete();
            }
        }
    }

    /** Caches Beijing's weather: today of weather type 1, at the given temperature. */
    private void cacheBeijing(String temp) throws Exception {
        WeatherData data = new WeatherData();
        data.setCityCode(BEIJING);
        com.galnovik.weather.entity.Forecast today = new com.galnovik.weather.entity.Forecast();
        today.setWeatherType(1);
        today.setNightCondition(temp);
        // A new mutable list replaces forecasts, holding only today.
        data.forecasts = new java.util.ArrayList<>(Arrays.asList(today));
        cache(data);
    }

    /**
     * Always writes to the BEIJING file, whatever city code data carries, in WeatherData's own
     * writeTo format.
     */
    private void cache(WeatherData data) throws Exception {
        java.io.File dir = new java.io.File(app.getFilesDir(), "weather");
        dir.mkdirs();
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(
                new java.io.FileOutputStream(new java.io.File(dir, BEIJING)))) {
            data.writeTo(out);
        }
    }

    @Test
    public void refreshOfflineShowsNoNetworkMessage() {
        // The network is marked down before the activity is built, so the refresh sees it offline.
        offline(app);
        SndaWeatherActivity activity = Robolectric.buildActivity(SndaWeatherActivity.class).setup().get();
        activity.findViewById(R.id.weather_refresh_button).performClick();
        // Idling delivers the toast posted by the click before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(DrawableIds.refreshNoNetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeScreenWidgetShowsCachedWeatherAndOpensScreen() throws Exception {
        ActivityUtils.putBoolean(app, "is_first_run", false);
        WeatherData data = new WeatherData();
        data.setCityCode(BEIJING);
        data.setCity("Beijing");
        com.galnovik.weather.entity.Forecast today = new com.galnovik.weather.entity.Forecast();
        today.setNightCondition("21");
        today.setWindLevel("");
        today.setLowTemp("12");
        today.setHighTemp("24");
        data.forecasts = new java.util.ArrayList<>(Arrays.asList(today));
        cache(data);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View decor = launcher.getWindow().getDecorView();
        // The widget is polled through the launcher's decor view. Night condition "21" shows as
        // "21°", and low 12 with high 24 as "12° / 24°".
        waitFor(() -> decor.findViewById(R.id.weather_widget_temp) != null);
        View widget = decor.findViewById(R.id.weather_widget_temp);
        assertNotNull(widget);
        assertEquals("21°", ((TextView) widget).getText().toString());
        // The city and range views are found under the temperature view's parent, which is also
        // what takes the click.
        View root = (View) widget.getParent();
        assertEquals("Beijing", text(root, R.id.weather_widget_city));
        assertEquals("12° / 24°", text(root, R.id.weather_widget_range));

        root.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(app, SndaWeatherActivity.class), started.getComponent());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Unlike WallpaperHomeTest's waitFor, this one is bounded by 20 seconds of wall-clock time and
     * fails inside the loop. It idles before each sleep and once more after success, so work
     * posted by the last change runs before the caller asserts.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No network is connected. */
    static void offline(Context context) {
        // Clears every network, registers Wi-Fi and mobile as DISCONNECTED, and sets no active
        // network. Both the active-network lookup and the lookups by type then read as offline.
        org.robolectric.shadows.ShadowConnectivityManager cm =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.clearAllNetworks();
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            cm.setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    android.net.NetworkInfo.State.DISCONNECTED));
        }
        cm.setActiveNetworkInfo(null);
    }
}
