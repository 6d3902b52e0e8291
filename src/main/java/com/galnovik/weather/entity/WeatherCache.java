/*
 * Reads cached weather for each city from a file named by the city code under the app's "weather"
 * directory, and flattens the current city's data into a string map. buildWeatherMap asks
 * WeatherPrefs for the current city and loads it through loadWeatherData. It then copies fields of
 * the WeatherData and of its first forecast into the map.
 */
package com.galnovik.weather.entity;

import android.content.Context;

import com.galnovik.weather.settings.WeatherPrefs;
import com.galnovik.weather.util.WeatherLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

public final class WeatherCache {
	/**
	 * Returns null when no current city is set, when the file is missing or cannot be opened, or
	 * when the data has no forecasts. Otherwise every value is a string; for example, weather type
	 * 3 becomes "3".
	 */
	public static HashMap buildWeatherMap(Context context) {
		String city = WeatherPrefs.getCurrentCity(context);
		WeatherData weatherData = loadWeatherData(context, city);
		if (weatherData != null) {
			String temp = weatherData.getTemp();
			String pubDate = weatherData.getPubDate();
			String cityString = weatherData.getCity();
			String chineseName = weatherData.getChineseName();
			List forecasts = weatherData.forecasts;
			if (forecasts != null && forecasts.size() != 0) {
				Forecast currentForecast = (Forecast) forecasts.get(0);
				int forecastSize = forecasts.size();
				String condition = currentForecast.getCondition();
				String weatherType = Integer.toString(currentForecast.getWeatherType());
				String conditionFlag = currentForecast.getConditionFlag();
				String day = currentForecast.getDay();
				String lowTemp = currentForecast.getLowTemp();
				String highTemp = currentForecast.getHighTemp();

				HashMap weather = new HashMap();
				weather.put("city", cityString);
				weather.put("chineseName", chineseName);
				weather.put("cityCode", weatherData.getCityCode());
				weather.put("condition", condition);
				weather.put("weather_type", weatherType);
				weather.put("conditionFlag", conditionFlag);
				weather.put("day", day);
				// getTime turns an unset time into an empty string, so this entry is never null.
				weather.put("time", ((Forecast) weatherData.forecasts.get(0)).getTime());
				weather.put("low_temp", lowTemp);
				weather.put("temp", temp);
				weather.put("pubdate", pubDate);
				weather.put("high_temp", highTemp);
				return weather;
			}
		}
		return null;
	}

	/**
	 * Only tests for the file; unlike loadWeatherData, it never creates the directory.
	 */
	public static boolean hasWeatherFile(Context context, String cityCode) {
		File weatherDir = new File(context.getFilesDir(), "weather");
		File weatherFile = new File(weatherDir, cityCode);
		return weatherFile.exists();
	}

	public static WeatherData loadWeatherData(Context context, String cityCode) {
		WeatherData weatherData = null;
		if (cityCode != null) {
			File weatherDir = new File(context.getFilesDir(), "weather");
			// Creates the directory on first use; if that fails, the error is logged and null is
			// returned.
			if (weatherDir.exists() || weatherDir.mkdir()) {
				File weatherFile = new File(weatherDir, cityCode);
				if (weatherFile.exists()) {
					DataInputStream dis = null;
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(weatherFile);
						dis = new DataInputStream(fis);
						// If readFrom throws, this partly filled object is still what the method
						// returns, although the file is deleted below.
						weatherData = new WeatherData();
						weatherData.readFrom(dis);
						dis.close();
						fis.close();
					} catch (Exception e) {
						// An unreadable cache file is discarded
						String error = e.getMessage();
						WeatherLog.logError(error);
						weatherFile.delete();
					}
				}
			} else {
				String error = "failed to make new directory " + weatherDir;
				WeatherLog.logError(error);
			}
		}
		return weatherData;
	}
}
