/*
 * Lists the saved cities so the user can pick, add or delete them. onCreate wires the list
 * listeners and three buttons and then builds the rows. Add opens CitySelected for a result.
 * Delete rewrites the saved lists from the rows left unchecked, and leaveEditMode then rebuilds
 * the rows. Any change sets RESULT_OK, so whatever started this activity can refresh.
 */
package com.galnovik.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galnovik.weather.adapter.WeatherListAdapter;
import com.galnovik.weather.entity.WeatherCache;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.settings.WeatherPrefs;
import com.os10.os10ilaucnher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities. A tap makes a city current; a long press enters edit mode, where taps check
 * rows and delete removes the checked cities. The add bar opens the city search.
 */
public class CityManager extends Activity {
    /**
     * Request code for the city search; onActivityResult matches it before reloading.
     */
    static final int REQUEST_ADD = 1;

    /**
     * A new adapter is built by every loadCities call. deleteCheckedCities reads its rows and
     * checked states, so the delete has to run before the reload in leaveEditMode.
     */
    WeatherListAdapter cityAdapter;
    /**
     * Swapped with editLayout: leaveEditMode hides the edit bar and shows this one again.
     */
    View addCityLayout;
    View editLayout;
    private ListView cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_city_manager);
        cityList = (ListView) findViewById(R.id.weather_city_list);
        addCityLayout = findViewById(R.id.weather_add_city_layout);
        editLayout = findViewById(R.id.weather_edit_layout);
        cityList.setOnItemClickListener(new CityManagerItemClickListener(this));
        cityList.setOnItemLongClickListener(new CityManagerItemLongClickListener(this));
        findViewById(R.id.weather_add_city).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(CityManager.this, CitySelected.class), REQUEST_ADD);
            }
        });
        findViewById(R.id.weather_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deleteCheckedCities();
                leaveEditMode();
            }
        });
        findViewById(R.id.weather_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                leaveEditMode();
            }
        });
        loadCities();
    }

    /** One row per saved city, with its cached weather when there is some. */
    private void loadCities() {
        // Ids and names are parallel lists: the name at index i belongs to the id at index i. That
        // is why i, not the row count, indexes cityNames below.
        List cityIds = WeatherPrefs.getCityIds(this);
        List cityNames = WeatherPrefs.getCityNames(this);
        List<WeatherData> items = new ArrayList<WeatherData>();
        for (int i = 0; i < cityIds.size(); i++) {
            String cityId = (String) cityIds.get(i);
            // Empty ids get no row, so a row's position can differ from its index in the saved
            // list. deleteCheckedCities therefore looks ids up by value.
            if (TextUtils.isEmpty(cityId)) {
                continue;
            }
            WeatherData data = WeatherCache.loadWeatherData(this, cityId);
            // A city with no cached weather still gets a row, holding only its code.
            if (data == null) {
                data = new WeatherData();
                data.setCityCode(cityId);
            }
            // The saved name is used only when the cache gives no city name. The bounds check
            // covers a names list shorter than the ids list.
            if (data.getCity() == null && i < cityNames.size()) {
                data.setCity((String) cityNames.get(i));
            }
            items.add(data);
        }
        cityAdapter = new WeatherListAdapter(this, items);
        cityList.setAdapter(cityAdapter);
    }

    /** Removes the checked cities from the saved ids and names; a removed current city is replaced by the first left. */
    private void deleteCheckedCities() {
        List cityIds = WeatherPrefs.getCityIds(this);
        List cityNames = WeatherPrefs.getCityNames(this);
        List keptIds = new ArrayList();
        List keptNames = new ArrayList();
        // Walks the adapter rows, not the saved list, so ids that loadCities skipped as empty are
        // dropped from the saved lists here.
        for (int i = 0; i < cityAdapter.getCount(); i++) {
            // A row with no entry counts as unchecked.
            Boolean checked = cityAdapter.checkedStates.get(i);
            if (checked != null && checked.booleanValue()) {
                continue;
            }
            String cityId = ((WeatherData) cityAdapter.getItem(i)).getCityCode();
            // Example: rows A, B, C with B checked keep ids A and C. Each keeps the name found at
            // its id's index in the saved names, or the id itself when that index is out of range.
            int index = cityIds.indexOf(cityId);
            keptIds.add(cityId);
            keptNames.add((index >= 0 && index < cityNames.size() ? cityNames.get(index) : cityId) + ",");
        }
        WeatherPrefs.saveCityIds(this, keptIds);
        WeatherPrefs.saveCityNames(this, keptNames);
        // When every city is deleted, the current city becomes the empty string.
        if (!keptIds.contains(WeatherPrefs.getCurrentCity(this))) {
            WeatherPrefs.setCurrentCity(this, keptIds.isEmpty() ? "" : (String) keptIds.get(0));
        }
        // Tells the caller that the saved list changed.
        setResult(RESULT_OK);
    }

    private void leaveEditMode() {
        editLayout.setVisibility(View.GONE);
        addCityLayout.setVisibility(View.VISIBLE);
        // Rebuilding reads the saved lists again, so the rows show exactly what the deletion
        // stored.
        loadCities();
    }

    @Override
    public void onBackPressed() {
        if (!cityAdapter.isEditable()) {
            leaveEditMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city added in the search is passed on as RESULT_OK to this activity's own caller, and
        // the rows are rebuilt to show it.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadCities();
        }
    }
}
