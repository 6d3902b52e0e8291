/*
 * Carries a city's code, name and province across Android parcels. writeToParcel and the parcel
 * constructor use one shared field order, and CREATOR rebuilds instances through CityCreator.
 */
package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.weather.util.ParcelStrings;

public class City implements Parcelable {

	private String cityCode;

	private String cityName;

	private String pinyin;

	private Province province;

	private String extra;

	public static final Parcelable.Creator CREATOR = new CityCreator();

	/**
	 * Reads the name before the code, mirroring writeToParcel. pinyin is never parcelled, so a
	 * city rebuilt from a parcel has a null pinyin.
	 */
	private City(Parcel source) {
		this.cityName = ParcelStrings.readString(source);
		this.cityCode = ParcelStrings.readString(source);
		// The province travels as a nested parcelable, so a class loader that can find Province is
		// supplied.
		this.province = source.readParcelable(Province.class.getClassLoader());
		this.extra = ParcelStrings.readString(source);
	}

	City(Parcel source, byte unused) {
		this(source);
	}

	public City(String cityCode, String cityName, String pinyin) {
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.pinyin = pinyin;
	}

	public final String getCityCode() {
		return cityCode;
	}

	public final String getCityName() {
		return cityName;
	}

	public final String getPinyin() {
		return pinyin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// A null province is concatenated as the text "null".
		return "cityCode:" + cityCode + " cityName:" + cityName + " province:"
				+ (province == null ? null : province.getProvinceName());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelStrings.writeString(dest, cityName);
		ParcelStrings.writeString(dest, cityCode);
		dest.writeParcelable(province, flags);
		ParcelStrings.writeString(dest, extra);
	}
}
