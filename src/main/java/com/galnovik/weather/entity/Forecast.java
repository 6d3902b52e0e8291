/*
 * Holds one day's forecast and its hourly Advice entries, persisted by readFrom and writeTo in one
 * fixed field order that both methods must keep in step. time, nightCondition and windLevel live
 * only in memory and are not part of the stream. Each constructor call refills the shared static
 * conditionIcons map with the same keys, so the map is populated as soon as any Forecast exists.
 */
package com.galnovik.weather.entity;

import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.util.StringStreams;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class Forecast {
	public static HashMap conditionNames = new HashMap();
	/**
	 * Maps condition keywords to drawable resource ids; re-putting an existing key just overwrites
	 * it with the same value.
	 */
	public static HashMap conditionIcons = new HashMap();
	private String highTemp;
	private String lowTemp;
	private String nightCondition;
	private String windLevel;
	private String condition;
	private String time;
	private int weatherType;
	private ArrayList hourly;
	private String day;
	private String conditionFlag;

	public Forecast() {
		conditionIcons.put("rain", Integer.valueOf(DrawableIds.rain));
		conditionIcons.put("sunny", Integer.valueOf(DrawableIds.sunny));
		conditionIcons.put("cloudy", Integer.valueOf(DrawableIds.cloudy));
		conditionIcons.put("thunderstorm", Integer.valueOf(DrawableIds.thunderstorm));
		conditionIcons.put("snow", Integer.valueOf(DrawableIds.snow));
		conditionIcons.put("rain_and_snow", Integer.valueOf(DrawableIds.rain_and_snow));
		conditionIcons.put("sleet", Integer.valueOf(DrawableIds.sleet));
		conditionIcons.put("overcast", Integer.valueOf(DrawableIds.overcast));
		conditionIcons.put("fog", Integer.valueOf(DrawableIds.fog));
		conditionIcons.put("icy", Integer.valueOf(DrawableIds.icy));
		conditionIcons.put("dust", Integer.valueOf(DrawableIds.dust));
		conditionIcons.put("windy", Integer.valueOf(DrawableIds.windy));
	}

	public final Forecast readFrom(DataInputStream dis) throws IOException {
		highTemp = StringStreams.readString(dis);
		lowTemp = StringStreams.readString(dis);
		condition = StringStreams.readString(dis);
		// weatherType is the only int among the day fields; it sits between condition and
		// conditionFlag on both the read and write side.
		weatherType = dis.readInt();
		conditionFlag = StringStreams.readString(dis);
		day = StringStreams.readString(dis);
		// A count of zero or less reads no Advice entries and leaves hourly unchanged, which is
		// null on a fresh instance.
		int size = dis.readInt();
		if (size > 0) {
			hourly = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				Advice advice = new Advice();
				advice.readFrom(dis);
				hourly.add(advice);
			}
		}
		return this;
	}

	public final String getDay() {
		return day;
	}

	public final void setWeatherType(int value) {
		weatherType = value;
	}

	public final void writeTo(DataOutputStream dos) throws IOException {
		StringStreams.writeString(dos, highTemp);
		StringStreams.writeString(dos, lowTemp);
		StringStreams.writeString(dos, condition);
		dos.writeInt(weatherType);
		StringStreams.writeString(dos, conditionFlag);
		StringStreams.writeString(dos, day);
		// A null list is written as count 0, so it reads back as null again; an empty list writes
		// the same 0.
		if (hourly != null) {
			int size = hourly.size();
			dos.writeInt(size);
			for (int i = 0; i < size; i++) {
				((Advice) hourly.get(i)).writeTo(dos);
			}
		} else {
			dos.writeInt(0);
		}
	}

	public final void setDay(String value) {
		day = value;
	}

	/**
	 * Never returns null: an unset time becomes an empty string.
	 */
	public final String getTime() {
		return time == null ? "" : time;
	}

	public final void setConditionFlag(String value) {
		conditionFlag = value;
	}

	public final String getConditionFlag() {
		return conditionFlag;
	}

	public final void setHighTemp(String value) {
		highTemp = value;
	}

	/**
	 * With the list dropped, the next writeTo emits an hourly count of 0.
	 */
	public final void clearHourly() {
		hourly = null;
	}

	public final void setLowTemp(String value) {
		lowTemp = value;
	}

	public final String getHighTemp() {
		return highTemp;
	}

	public final void setNightCondition(String value) {
		nightCondition = value;
	}

	public final String getLowTemp() {
		return lowTemp;
	}

	public final void setWindLevel(String value) {
		windLevel = value;
	}

	public final String getCondition() {
		return condition;
	}

	public final String getNightCondition() {
		return nightCondition;
	}

	public final String getWindLevel() {
		return windLevel;
	}

	public final int getWeatherType() {
		return weatherType;
	}
}
