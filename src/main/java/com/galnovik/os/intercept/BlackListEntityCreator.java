/*
 * Rebuilds a BlackListEntity from a Parcel by reading id, name, note, number and type in that
 * fixed order, which must match the order the entity was written in.
 */
package com.galnovik.os.intercept;

import android.os.Parcel;
import android.os.Parcelable;

final class BlackListEntityCreator implements
		Parcelable.Creator {
	
	public final Object createFromParcel(Parcel source) {
		BlackListEntity blackListEntity = new BlackListEntity();
		blackListEntity.id = source.readInt();
		blackListEntity.name = source.readString();
		blackListEntity.note = source.readString();
		blackListEntity.number = source.readString();
		blackListEntity.type = source.readInt();

		return blackListEntity;
	}

	public final Object[] newArray(int size) {
		return new BlackListEntity[size];
	}
	
}
