/*
 * Moves a conversation row between components as a Parcel: three longs, then all six flags as one
 * boolean array, then five strings. The Parcel constructor reads them back in exactly that order.
 */
package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation of the list: its thread, last date, read and error state, snippet and the
 * recipients (ids as the provider gives them, then name, address and contact once resolved).
 */
public class ThreadItem implements Parcelable {

	public long id;
	public long date;
	public boolean read;
	/**
	 * read and unread are separate fields, written as separate flags, and nothing here keeps them
	 * opposite to each other.
	 */
	public boolean unread;
	public boolean hasError;
	public boolean hasAttachment;
	public boolean hasSuccess;
	public boolean hasFailure;
	public String snippet;
	public String recipientIds;
	public String name;
	public String address;
	public long contactId;
	public String contactUri;

	public ThreadItem() {
	}

	/**
	 * Reads in the same order writeToParcel writes.
	 */
	public ThreadItem(Parcel parcel) {
		id = parcel.readLong();
		date = parcel.readLong();
		contactId = parcel.readLong();
		// The length must match the six flags written, because readBooleanArray throws when the
		// given length differs from the stored one.
		boolean[] flags = new boolean[6];
		parcel.readBooleanArray(flags);
		read = flags[0];
		unread = flags[1];
		hasError = flags[2];
		hasAttachment = flags[3];
		hasSuccess = flags[4];
		hasFailure = flags[5];
		snippet = parcel.readString();
		recipientIds = parcel.readString();
		name = parcel.readString();
		address = parcel.readString();
		contactUri = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(date);
		// contactId is written third, ahead of the flags rather than in field order; any added
		// field must go at the same position here and in the Parcel constructor.
		dest.writeLong(contactId);
		dest.writeBooleanArray(new boolean[] { read, unread, hasError, hasAttachment, hasSuccess, hasFailure });
		dest.writeString(snippet);
		dest.writeString(recipientIds);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(contactUri);
	}

	@Override
	public String toString() {
		return "ThreadItem id:" + id + " date:" + date + " read:" + read + " recipients:" + recipientIds
				+ " name:" + name + " address:" + address;
	}

	public static final Creator CREATOR = new ThreadItemCreator();
}
