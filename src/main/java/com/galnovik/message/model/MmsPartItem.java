/*
 * Holds one part of an MMS: its id, content type, name, data and text. The type checks compare a
 * prefix of the content type and return false when it is null. Parceling writes and reads the five
 * fields in one fixed order.
 */
package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MmsPartItem implements Parcelable {

	public long partId;

	public String contentType;

	public String name;

	public String data;

	public String text;

	public final String getName() {
		return name;
	}

	public final String getText() {
		return text;
	}

	public final String getUri() {
		return "content://mms/part/" + partId;
	}

	public final boolean isVideo() {
		return contentType != null && contentType.startsWith("video");
	}

	public final boolean isAudio() {
		return contentType != null && contentType.startsWith("audio");
	}

	public final boolean isImage() {
		return contentType != null && contentType.startsWith("image");
	}

	public final boolean isText() {
		return contentType != null && contentType.startsWith("text");
	}

	public final boolean isSmil() {
		// Uses an exact match, unlike the prefix checks above, so a content type with parameters
		// appended does not count as SMIL.
		return contentType != null && contentType.equals("application/smil");
	}

	public final String getContentType() {
		return contentType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public MmsPartItem() {

	}

	public MmsPartItem(Parcel parcel) {
		partId = parcel.readLong();
		contentType = parcel.readString();
		name = parcel.readString();
		data = parcel.readString();
		text = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(partId);
		dest.writeString(contentType);
		dest.writeString(name);
		dest.writeString(data);
		dest.writeString(text);
	}

	public static final Creator CREATOR = new MmsPartItemCreator();

}
