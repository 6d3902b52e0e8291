/*
 * Adds the tapped search result to the saved city list, then closes the search screen with
 * RESULT_OK. Rows without a city code, such as the search placeholder row, are ignored.
 */
package com.galnovik.weather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.entity.City;
import com.galnovik.weather.settings.WeatherPrefs;

import java.util.List;
import android.app.Activity;

final class CitySelectedItemClickListener implements AdapterView.OnItemClickListener {
	final CitySelected citySelected;

	CitySelectedItemClickListener(CitySelected selected) {
		super();
		this.citySelected = selected;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		City city = (City)parent.getItemAtPosition(position);
		String cityName = city.getCityName();
		String cityCode = city.getCityCode();
		if(cityCode.equals("")) {
			return;
		}

		// Drops everything from the first parenthesis on, so "Suzhou(Jiangsu)" becomes "Suzhou"
		// and is stored as "Suzhou,".
		String shortName = cityName.contains("(") ? cityName.substring(0, cityName.indexOf("(")) : cityName;
		String nameEntry = shortName + ",";
		// When access$5600 returns true for this code, only a toast is shown; nothing is saved and
		// the screen stays open.
		if(CitySelected.access$5600(this.citySelected, cityCode)) {
			Toast.makeText(this.citySelected, this.citySelected.getResources().getString(DrawableIds.cityAlreadyAdded), Toast.LENGTH_SHORT).show();
		}
		else {
			List cityIds = CitySelected.access$6500(this.citySelected);
			List cityNames = CitySelected.access$6600(this.citySelected);
			// Appending the code and the name together keeps both saved lists at matching indexes,
			// which WeatherPrefs.findCityName relies on.
			cityIds.add(cityCode);
			cityNames.add(nameEntry);
			WeatherPrefs.saveCityIds(this.citySelected, cityIds);
			WeatherPrefs.saveCityNames(this.citySelected, cityNames);
			// The new city becomes current only when no current city is set yet, and only that
			// case sends the update broadcast.
			if(WeatherPrefs.getCurrentCity(this.citySelected).equals("")) {
				WeatherPrefs.setCurrentCity(this.citySelected, cityCode);
				Intent updateIntent = new Intent("geak.intent.action.DATE_UPDATE");
				this.citySelected.sendBroadcast(updateIntent);
			}

			Intent resultIntent = new Intent();
			this.citySelected.setResult(Activity.RESULT_OK, resultIntent);
			this.citySelected.finish();
		}
	}
}
