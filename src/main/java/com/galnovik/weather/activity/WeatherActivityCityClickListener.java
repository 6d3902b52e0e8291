/*
 * Forwards each click on its view to SndaWeatherActivity.access$5600 for the owning activity and
 * does nothing else.
 */
package com.galnovik.weather.activity;

import android.view.View;

final class WeatherActivityCityClickListener implements View.OnClickListener {
	final SndaWeatherActivity weatherActivity;

	WeatherActivityCityClickListener(SndaWeatherActivity activity) {
		super();
		this.weatherActivity = activity;
	}

	public final void onClick(View view) {
		SndaWeatherActivity.access$5600(this.weatherActivity);
	}
}
