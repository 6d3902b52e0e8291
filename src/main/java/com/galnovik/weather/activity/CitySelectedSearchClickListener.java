/*
 * Starts a city search from the text in searchEdit. With a network, it shows a single placeholder
 * row and then runs CityListTask in the background, which reports to citySelected.cityListener.
 * Without a network, it only shows a toast, whatever the query is.
 */
package com.galnovik.weather.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.adapter.CityListAdapter;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.remote.CityListTask;
import com.galnovik.weather.util.NetworkUtil;

import java.util.ArrayList;

final class CitySelectedSearchClickListener implements View.OnClickListener {
    final CitySelected citySelected;

    CitySelectedSearchClickListener(CitySelected selected) {
        super();
        this.citySelected = selected;
    }

    public final void onClick(View view) {
        String query = this.citySelected.searchEdit.getText().toString();
        if(NetworkUtil.isNetworkAvailable(this.citySelected)) {
            // An empty query returns without a toast and without a search.
            if(!query.equals("")) {
                // A single character is only searched when it is a full-width character
                if((query.length() == 1) && (!query.matches("[\u0391-\uffe5]"))) {
                    // For example, "a" stops here, while "ab" goes on to search.
                    return;
                }

                // The placeholder has an empty city code, so CitySelectedItemClickListener ignores
                // taps on it. Its name shows the search label followed by the query.
                City placeholder = new City("", this.citySelected.getResources().getString(DrawableIds.searchLabel) + "\uFF1A" + query, this.citySelected.getResources().getString(DrawableIds.searchHint));
                ArrayList placeholderList = new ArrayList();
                placeholderList.add(placeholder);
                this.citySelected.searchAdapter = new CityListAdapter(this.citySelected, placeholderList);
                this.citySelected.resultList.setAdapter(this.citySelected.searchAdapter);
                // The request body is the single form field city_name=<query>. The thread-pool
                // executor lets this task run alongside other AsyncTasks.
                new CityListTask(this.citySelected.cityListener, this.citySelected).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"city_name=" + query});
            }
        }
        else {
            Toast.makeText(this.citySelected, this.citySelected.getResources().getString(DrawableIds.searchNoNetwork), Toast.LENGTH_SHORT).show();
        }

    }
}
