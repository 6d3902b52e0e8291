/*
 * Passes successful weather results to the activity. For code 1 the data is cast to WeatherData
 * and handed to access$4800; any other code is dropped, and the id argument is not used.
 */
package com.galnovik.weather.activity;

import com.belvodor.io.ResultCallback;
import com.galnovik.weather.entity.WeatherData;

final class WeatherActivityDataListener implements ResultCallback {
	final SndaWeatherActivity weatherActivity;

	WeatherActivityDataListener(SndaWeatherActivity activity) {
		super();
		this.weatherActivity = activity;
	}

	public final void onResult(int code, String cityId, Object weatherData) {
		if(code != 1) {
			return;
		}

		SndaWeatherActivity.access$4800(this.weatherActivity, ((WeatherData)weatherData));
	}
}
