/*
 * Shows one page of weather per saved city in a PagedView. loadCities reads the saved ids, fills
 * items from the cache, gives them to the pager adapter and jumps to the current city's page.
 * onCurrentPageChanged starts a WeatherFetchTask for the shown city with a listener that is handed
 * this activity. Fetched data comes back through access$4800, which replaces the matching item and
 * redraws. Returning from CityManager rebuilds everything.
 */
package com.galnovik.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galnovik.weather.adapter.WeatherPagerAdapter;
import com.galnovik.weather.entity.WeatherCache;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.remote.WeatherFetchTask;
import com.galnovik.weather.settings.WeatherPrefs;
import com.galnovik.weather.viewpager.PageIndicator;
import com.galnovik.weather.viewpager.PagedView;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather screen: one page per saved city with its cached weather, a page indicator, a
 * refresh button that fetches the shown city's weather, and a button to the city list.
 */
public class SndaWeatherActivity extends Activity {
    /**
     * Request code for CityManager; onActivityResult reloads on it.
     */
    static final int REQUEST_CITY = 1;

    PageIndicator pageIndicator;
    /**
     * Holds the refresh button view; access$4800 clears its animation when fetched weather
     * arrives.
     */
    ImageView backgroundImage;
    Animation pageAnimation;
    private PagedView pagedView;
    private WeatherPagerAdapter pagerAdapter;
    /**
     * Shared by the adapter and access$4800, which replaces entries in place.
     */
    private List<WeatherData> items = new ArrayList<WeatherData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);
        pagedView = (PagedView) findViewById(R.id.weather_pager);
        pageIndicator = (PageIndicator) findViewById(R.id.weather_page_indicator);
        backgroundImage = (ImageView) findViewById(R.id.weather_refresh_button);
        pageAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_refresh_rotate);
        backgroundImage.setOnClickListener(new WeatherActivityRefreshClickListener(this));
        findViewById(R.id.weather_city_button).setOnClickListener(
                new WeatherActivityCityClickListener(this));
        pagerAdapter = new WeatherPagerAdapter(this, this);
        // The indicator and listener are attached before loadCities, so the page count set during
        // the adapter rebuild and the first page change reach them.
        pagedView.setPageIndicator(pageIndicator);
        pagedView.setPageChangeListener(new WeatherActivityPageListener(this));
        loadCities();
    }

    /** Builds one item per saved city from its cache and opens the current city's page. */
    private void loadCities() {
        List cityIds = WeatherPrefs.getCityIds(this);
        items = new ArrayList<WeatherData>();
        // Stays 0 when the current city is not among the saved ids, so the first page is shown.
        int current = 0;
        String currentCity = WeatherPrefs.getCurrentCity(this);
        for (int i = 0; i < cityIds.size(); i++) {
            String cityId = (String) cityIds.get(i);
            if (TextUtils.isEmpty(cityId)) {
                continue;
            }
            WeatherData data = WeatherCache.loadWeatherData(this, cityId);
            if (data == null) {
                data = new WeatherData();
                data.setCityCode(cityId);
            }
            if (cityId.equals(currentCity)) {
                // The item's index, not i: empty ids are skipped, so the two can differ.
                current = items.size();
            }
            items.add(data);
        }
        pagerAdapter.setItems(items);
        // setAdapter rebuilds the pages. setCurrentPage then jumps without a scroll and calls the
        // page listener only if the page differs from the previous one.
        pagedView.setAdapter(pagerAdapter);
        pagedView.setCurrentPage(current);
    }

    /** Fetches the weather of the city on the shown page. */
    void onCurrentPageChanged() {
        if (items.isEmpty()) {
            return;
        }
        // Clamps the page into range: with 3 items, page 5 gives 2 and a negative page gives 0.
        int page = Math.max(0, Math.min(pagedView.getCurrentPage(), items.size() - 1));
        String cityId = items.get(page).getCityCode();
        WeatherFetchTask task = new WeatherFetchTask(new WeatherActivityDataListener(this), this);
        task.setCityId(cityId);
        // The task keeps this as the city's display name.
        task.setTempUnit(WeatherPrefs.findCityName(this, cityId));
        // The thread pool executor lets fetches for several cities run at the same time instead of
        // waiting behind other AsyncTasks. The one argument is the query "city_id=" followed by
        // the id.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "city_id=" + cityId);
    }

    /** Opens the city list. */
    static void access$5600(SndaWeatherActivity activity) {
        activity.startActivityForResult(new Intent(activity, CityManager.class), REQUEST_CITY);
    }

    /** Shows fetched weather on its city's page. */
    static void access$4800(SndaWeatherActivity activity, WeatherData data) {
        activity.backgroundImage.clearAnimation();
        // Records one last-update time for all cities, not one per city.
        WeatherPrefs.setUpdateTime(activity, System.currentTimeMillis());
        // Matches by city code and replaces every match. Data for a city no longer in items
        // changes nothing.
        for (int i = 0; i < activity.items.size(); i++) {
            if (activity.items.get(i).getCityCode().equals(data.getCityCode())) {
                activity.items.set(i, data);
            }
        }
        // Tells the PagedView's registered observer that the items changed, so the pages are
        // rebuilt from items.
        activity.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code, so the pages follow the saved list and the current
        // city even when no RESULT_OK was set.
        if (requestCode == REQUEST_CITY) {
            loadCities();
        }
    }
}
