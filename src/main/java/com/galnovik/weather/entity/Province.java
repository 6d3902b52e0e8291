/*
 * Parcels a province's name, code, region and sort order as four strings, in one fixed order
 * shared by writeToParcel and the parcel constructor.
 */
package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.weather.util.ParcelStrings;

public class Province implements Parcelable {

	private String provinceName;

	private String provinceCode;

	private String region;

	private String sortOrder;

	public static final Parcelable.Creator CREATOR = new ProvinceCreator();

	/**
	 * Field order must match writeToParcel exactly. Both constructors here read from a parcel, so
	 * instances come through CREATOR.
	 */
	private Province(Parcel source) {
		this.provinceName = ParcelStrings.readString(source);
		this.provinceCode = ParcelStrings.readString(source);
		this.region = ParcelStrings.readString(source);
		this.sortOrder = ParcelStrings.readString(source);
	}

	Province(Parcel source, byte unused) {
		this(source);
	}

	public final String getProvinceName() {
		return provinceName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Region and sort order are left out of the text.
		return "provinceCode:" + provinceCode + " provinceName:" + provinceName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelStrings.writeString(dest, provinceName);
		ParcelStrings.writeString(dest, provinceCode);
		ParcelStrings.writeString(dest, region);
		ParcelStrings.writeString(dest, sortOrder);
	}
}
