/*
 * Holds one city's weather and its list of Forecast objects, stored as a binary stream. readFrom
 * takes the city, Chinese name, code, temp and publish date, then a count followed by that many
 * forecasts. writeTo emits the same layout. status, warning, tip and weatherDesc stay in memory
 * only.
 */
package com.galnovik.weather.entity;

import com.galnovik.weather.util.StringStreams;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class WeatherData {

	private String city;

	private String temp;

	private String warning;

	/**
	 * Public and read directly by WeatherCache. When non-null, the list must hold at least one
	 * Forecast, because writeTo reads element 0.
	 */
	public List<Forecast> forecasts;

	private int status;

	private String cityCode;

	private String tip;

	private String pubDate;

	private String weatherDesc;

	private String chineseName;

	public final WeatherData readFrom(DataInputStream dis) throws IOException {
		this.city = StringStreams.readString(dis);
		this.chineseName = StringStreams.readString(dis);
		this.cityCode = StringStreams.readString(dis);
		this.temp = StringStreams.readString(dis);
		this.pubDate = StringStreams.readString(dis);
		// A count of zero or less leaves forecasts as it was, which is null on a fresh object.
		int size = dis.readInt();
		if (size > 0) {
			forecasts = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				Forecast forecast = new Forecast();
				forecast.readFrom(dis);
				forecasts.add(forecast);
			}
		}
		return this;
	}

	public final String getCity() {
		return city;
	}

	public final void writeTo(DataOutputStream dos) throws IOException {
		StringStreams.writeString(dos, city);
		StringStreams.writeString(dos, chineseName);
		StringStreams.writeString(dos, cityCode);
		if (forecasts != null) {
			// The first forecast's values fill the slots that readFrom reads as temp and pubDate
			StringStreams.writeString(dos, ((Forecast) forecasts.get(0)).getNightCondition());
			StringStreams.writeString(dos, ((Forecast) forecasts.get(0)).getWindLevel());
			int size = forecasts.size();
			dos.writeInt(size);
			for (int i = 0; i < size; i++) {
				((Forecast) forecasts.get(i)).writeTo(dos);
			}
		} else {
			// With no forecasts, two empty strings take the temp and pubDate places and the count
			// is 0, keeping the layout readFrom expects.
			StringStreams.writeString(dos, "");
			StringStreams.writeString(dos, "");
			dos.writeInt(0);
		}
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getCityCode() {
		return cityCode;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public final String getTemp() {
		return temp;
	}

	public final void setTemp(String temp) {
		this.temp = temp;
	}

	public final String getPubDate() {
		return pubDate;
	}

	public final void setWeatherDesc(String weatherDesc) {
		this.weatherDesc = weatherDesc;
	}

	public final int getStatus() {
		return status;
	}

	public final void setTip(String tip) {
		this.tip = tip;
	}

	public final String getWarning() {
		return warning;
	}

	public final String getWeatherDesc() {
		return weatherDesc;
	}

	public final String getChineseName() {
		return chineseName;
	}

	public final String getTip() {
		return tip;
	}

}
