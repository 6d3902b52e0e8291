/*
 * Keeps the page indicator in step with the pager by forwarding each new page index to
 * pageIndicator.setCurrentPage.
 */
package com.galnovik.weather.activity;

import com.galnovik.weather.viewpager.PageChangeListener;

final class WeatherActivityPageListener implements PageChangeListener {
	final SndaWeatherActivity weatherActivity;

	WeatherActivityPageListener(SndaWeatherActivity activity) {
		super();
		this.weatherActivity = activity;
	}

	@Override
	public final void onPageChanged(int page) {
		this.weatherActivity.pageIndicator.setCurrentPage(page);
	}
}
