/*
 * Exercises the weather city list: finding and adding a city through CitySelected, choosing the
 * current city in CityManager, and deleting a checked city in edit mode. Every result is checked
 * against what WeatherPrefs stores. saveTwoCities seeds Beijing and Shanghai with Beijing current,
 * reusing the id constants and the waitFor and text helpers from WeatherTest. click builds the row
 * view through the adapter before performItemClick, so listeners that read the clicked view get a
 * real row.
 */
package com.galnovik.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.weather.activity.CityManager;
import com.galnovik.weather.activity.CitySelected;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.settings.WeatherPrefs;
import com.galnovik.weather.viewpager.PagedView;
import com.os10.os10ilaucnher.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CityManagementTest {
    private Application app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        // Reset before every test so each one works on the current Robolectric application.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void searchListsMatchingCitiesAndAddingSavesThemOnce() throws Exception {
        // "be" matches exactly one city, Beijing.
        CitySelected selected = search("be");
        ListView results = (ListView) selected.findViewById(R.id.weather_search_result);
        assertEquals(1, results.getAdapter().getCount());
        City beijing = (City) results.getAdapter().getItem(0);
        assertEquals("Beijing", beijing.getCityName());

        // Tapping a result saves it to both the id and name lists and finishes with RESULT_OK.
        click(results, 0);
        assertTrue(selected.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selected).getResultCode());
        assertEquals(Arrays.asList(WeatherTest.BEIJING), WeatherPrefs.getCityIds(app));
        assertEquals(Arrays.asList("Beijing"), WeatherPrefs.getCityNames(app));
        // The first city added becomes the current one.
        assertEquals(WeatherTest.BEIJING, WeatherPrefs.getCurrentCity(app));

        // Adding the same city again must not duplicate it: a toast shows the already-added text,
        // the activity stays open, and the id list keeps one entry.
        CitySelected again = search("be");
        click((ListView) again.findViewById(R.id.weather_search_result), 0);
        // The toast is read only after idling the main looper, so a posted toast has been shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(DrawableIds.cityAlreadyAdded), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, WeatherPrefs.getCityIds(app).size());
    }

    @Test
    public void choosingCityMakesItCurrentAndWeatherScreenShowsIt() {
        saveTwoCities();
        CityManager manager = Robolectric.buildActivity(CityManager.class).setup().get();
        // Row 1 is Shanghai, the second saved city; choosing it finishes the manager and returns
        // its id in the "position" extra.
        click((ListView) manager.findViewById(R.id.weather_city_list), 1);
        assertTrue(manager.isFinishing());
        assertEquals(WeatherTest.SHANGHAI, WeatherPrefs.getCurrentCity(app));
        Intent result = shadowOf(manager).getResultIntent();
        assertEquals(WeatherTest.SHANGHAI, result.getStringExtra("position"));

        // A fresh weather activity opens on page 1, the current city's page, which shows that
        // city's name.
        SndaWeatherActivity weather = Robolectric.buildActivity(SndaWeatherActivity.class).setup().get();
        PagedView pager = (PagedView) weather.findViewById(R.id.weather_pager);
        assertEquals(1, pager.getCurrentPage());
        assertEquals("Shanghai", WeatherTest.text(pager.getChildAt(1), IdRes.cityName));
    }

    @Test
    public void deletingCheckedCityInEditModeRemovesIt() {
        saveTwoCities();
        CityManager manager = Robolectric.buildActivity(CityManager.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.weather_city_list);
        // The long press on row 0 opens the edit bar, so the click that follows checks Beijing
        // instead of choosing it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.weather_edit_layout).getVisibility());
        click(list, 0);
        manager.findViewById(R.id.weather_delete).performClick();

        // Deleting the current city moves the current city to Shanghai, the one left, and the edit
        // bar hides again.
        assertEquals(Arrays.asList(WeatherTest.SHANGHAI), WeatherPrefs.getCityIds(app));
        assertEquals(Arrays.asList("Shanghai"), WeatherPrefs.getCityNames(app));
        assertEquals(WeatherTest.SHANGHAI, WeatherPrefs.getCurrentCity(app));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, manager.findViewById(R.id.weather_edit_layout).getVisibility());
    }

    private void saveTwoCities() {
        WeatherPrefs.saveCityIds(app, Arrays.asList(WeatherTest.BEIJING, WeatherTest.SHANGHAI));
        // Names are stored with a trailing comma, yet getCityNames returns "Shanghai" without it,
        // as the assertions after the delete show.
        WeatherPrefs.saveCityNames(app, Arrays.asList("Beijing,", "Shanghai,"));
        WeatherPrefs.setCurrentCity(app, WeatherTest.BEIJING);
    }

    /**
     * Types the text, presses search, and returns once the first row carries a non-empty city
     * code.
     */
    private CitySelected search(String text) throws Exception {
        CitySelected selected = Robolectric.buildActivity(CitySelected.class).setup().get();
        ((TextView) selected.findViewById(R.id.weather_search_edit)).setText(text);
        selected.findViewById(R.id.weather_search_button).performClick();
        ListView results = (ListView) selected.findViewById(R.id.weather_search_result);
        // The placeholder row (empty code) shows until the search answers.
        WeatherTest.waitFor(() -> {
            ListAdapter a = results.getAdapter();
            return a.getCount() > 0 && !((City) a.getItem(0)).getCityCode().equals("");
        });
        return selected;
    }

    private static void click(ListView list, int position) {
        // getView with a null convertView inflates a fresh row, and the position doubles as the
        // row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
