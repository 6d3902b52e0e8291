/*
 * Holds the search views and their adapter and hands each event to a separate listener class that
 * is given the activity. The static helpers give those listeners the saved-city check and the
 * saved id and name lists from WeatherPrefs.
 */
package com.galnovik.weather.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.belvodor.io.ResultCallback;
import com.galnovik.weather.adapter.CityListAdapter;
import com.galnovik.weather.settings.WeatherPrefs;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City search: the typed name goes to the city service, and a tap on a result adds that city to
 * the saved ones.
 */
public class CitySelected extends Activity {
    EditText searchEdit;
    ListView resultList;
    CityListAdapter searchAdapter;
    /**
     * Created as the activity object is built, ahead of onCreate, and given the activity itself.
     */
    ResultCallback cityListener = new CitySelectedLoadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_city_selected);
        searchEdit = (EditText) findViewById(R.id.weather_search_edit);
        resultList = (ListView) findViewById(R.id.weather_search_result);
        // The adapter starts on an empty list, so no results show until a search returns.
        searchAdapter = new CityListAdapter(this, new ArrayList());
        resultList.setAdapter(searchAdapter);
        resultList.setOnItemClickListener(new CitySelectedItemClickListener(this));
        resultList.setOnScrollListener(new CitySelectedScrollListener(this));
        findViewById(R.id.weather_search_button).setOnClickListener(
                new CitySelectedSearchClickListener(this));
    }

    /** True when the city is saved already. */
    static boolean access$5600(CitySelected selected, String cityCode) {
        return !WeatherPrefs.isNewCity(selected, cityCode);
    }

    /**
     * Read from WeatherPrefs on every call, so callers always get the lists as currently saved.
     */
    static List access$6500(CitySelected selected) {
        return WeatherPrefs.getCityIds(selected);
    }

    static List access$6600(CitySelected selected) {
        return WeatherPrefs.getCityNames(selected);
    }
}
