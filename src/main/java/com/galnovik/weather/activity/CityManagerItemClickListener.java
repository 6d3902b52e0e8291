/*
 * Handles taps on the city manager's list in one of two modes chosen by cityAdapter.isEditable().
 * In one mode a tap makes that row's city current and closes the screen with that city as the
 * result. In the other mode a tap toggles the row's check mark. CityManagerItemLongClickListener
 * switches to the check mode through disableEditing().
 */
package com.galnovik.weather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvodor.log.Logger;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.settings.WeatherPrefs;
import android.app.Activity;

final class CityManagerItemClickListener implements AdapterView.OnItemClickListener {
    final CityManager cityManager;

    CityManagerItemClickListener(CityManager manager) {
        super();
        this.cityManager = manager;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Selection mode: the row's WeatherData supplies the city code. The code is saved as
        // current before the broadcast, so receivers read the new value.
        if(this.cityManager.cityAdapter.isEditable()) {
            String cityCode = ((WeatherData) parent.getItemAtPosition(position)).getCityCode();
            Logger.verbose("itemclick code : " + cityCode);
            WeatherPrefs.setCurrentCity(this.cityManager, cityCode);
            Intent updateIntent = new Intent("geak.intent.action.DATE_UPDATE");
            this.cityManager.sendBroadcast(updateIntent);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("position", cityCode);
            // The "position" extra carries the city code, not a list index.
            this.cityManager.setResult(Activity.RESULT_OK, resultIntent);
            this.cityManager.finish();
        }
        else {
            // Check mode: the stored flag is flipped, so true becomes false and false becomes
            // true. checkedStates must hold an entry for every tapped position, because the stored
            // value is unboxed as a Boolean.
            if(((Boolean)this.cityManager.cityAdapter.checkedStates.get(position)).booleanValue()) {
                this.cityManager.cityAdapter.checkedStates.put(position, Boolean.valueOf(false));
            }
            else {
                this.cityManager.cityAdapter.checkedStates.put(position, Boolean.valueOf(true));
            }

            // Redraws the rows so the changed check state shows.
            this.cityManager.cityAdapter.notifyDataSetChanged();
        }
    }
}
