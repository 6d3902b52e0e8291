/*
 * Receives the city search result and replaces the result list's adapter with one built from the
 * returned cities.
 */
package com.galnovik.weather.activity;

import com.belvodor.io.ResultCallback;
import com.galnovik.weather.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.List;

final class CitySelectedLoadListener implements ResultCallback {
    final CitySelected citySelected;

    CitySelectedLoadListener(CitySelected selected) {
        super();
        this.citySelected = selected;
    }

    public final void onResult(int code, String message, Object data) {
        // Any other code, such as the 10 or 30 that CityListTask sends, leaves the current adapter
        // on screen, for example the search placeholder row.
        if(code == 1) {
            if(data != null) {
                List cities = (List)data;
                this.citySelected.searchAdapter = new CityListAdapter(this.citySelected, cities);
                this.citySelected.resultList.setAdapter(this.citySelected.searchAdapter);
            }
            else {
                // Null data with code 1 still clears the list, because it installs an empty
                // adapter.
                ArrayList emptyList = new ArrayList();
                this.citySelected.searchAdapter = new CityListAdapter(this.citySelected, emptyList);
                this.citySelected.resultList.setAdapter(this.citySelected.searchAdapter);
            }
        }
    }
}
