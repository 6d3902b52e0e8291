/*
 * Posts a city search query to the weather service in the background and parses the JSON reply
 * into City objects. doInBackground calls fetchCities, which stores the parsed list in the cities
 * field and returns a status code. onPostExecute then hands that code and the list to the listener
 * on the main thread.
 */
package com.galnovik.weather.remote;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.belvodor.util.HttpPoster;
import com.galnovik.weather.entity.City;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityListTask extends AsyncTask {
	private static byte[] EMPTY_BYTES;
	private static String digitZipUrl;
	private List cities;
	private Context context;
	private ResultCallback listener;

	static  {
		CityListTask.EMPTY_BYTES = new byte[0];
		CityListTask.digitZipUrl = "http://app.weatherservice.example/weather_interface/weather/weather_digit/weather_digit.zip";
	}

	public CityListTask(ResultCallback listener, Context context) {
		super();
		this.listener = listener;
		this.context = context;
	}

	// Returns 1 when cities were parsed, 10 for an empty response and 30 otherwise
	private Integer fetchCities(String[] args) {
		// Only the first argument is used; it is sent as the whole UTF-8 request body, for example
		// city_name=Paris.
		String query = args[0];
		HttpPoster poster = new HttpPoster("https://api.weatherservice.example/weather_interface/WeatherAction?method=get_city_list_db");
		try {
			byte[] data = poster.post(query.getBytes("utf-8"));
			if((data == null) || (data.length == 0)) {
				return Integer.valueOf(10);
			}

			try {
				this.cities = CityListTask.parseCities(new String(data, "UTF-8"));
			}
			catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// cities stays null when the body fails to parse or retcode is not 1, and that yields 30.
		return cities != null ? Integer.valueOf(1) : Integer.valueOf(30);
	}

	/**
	 * Expects an object such as
	 * {"retcode":1,"data":[{"city_id":..,"city_name":..,"city_exp":..}]}. A missing key in any
	 * item throws and discards the whole list, while an empty data array gives an empty list and
	 * code 1.
	 */
	private static List parseCities(String json) {
		Logger.verbose("json: " + json.toString());
		List cityList = new ArrayList();
		try {
			JSONObject root = new JSONObject(json);
			int retcode = root.getInt("retcode");
			if(retcode != 1) {
				return null;
			}
			else {
				new WeatherJsonHelper();
				JSONArray data = root.getJSONArray("data");
				int index;
				for(index = 0; index < data.length(); ++index) {
					JSONObject item = data.getJSONObject(index);
					City city = new City(item.getString("city_id"), item.getString("city_name"), item.getString("city_exp"));
					cityList.add(city);
				}

				return cityList;
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected Object doInBackground(Object[] args) {
		// The cast requires the caller to pass a String[], as executeOnExecutor with new
		// String[]{...} does.
		return this.fetchCities((String[]) args);
	}

	/**
	 * Cancellation only logs; the listener is not called.
	 */
	protected void onCancelled() {
		Logger.debug("onCancelled");
	}

	protected void onPostExecute(Object result) {
		Logger.debug("onPostExecute");
		if(this.listener == null) {
			return;
		}

		// The message argument is always null, and the list is whatever fetchCities left in
		// cities.
		this.listener.onResult(((Integer)result).intValue(), null, this.cities);
	}

	protected void onProgressUpdate(Object[] values) {
		Logger.debug("onProgressUpdate");
	}
}
