/*
 * Carries one blacklist record between processes as a Parcelable: writeToParcel flattens its
 * fields into a Parcel and CREATOR builds an entity back from one.
 */
package com.galnovik.os.intercept;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A blacklisted number or a blocked record. type 2 is a blocked SMS, whose text is in content.
 * The parcel holds id, name, note, number and type, the order BlackListEntityCreator reads.
 */
public class BlackListEntity implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BlackListEntityCreator();

    public int id;
    public String name;
    public String note;
    public String number;
    public int type;
    public String content;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(note);
        dest.writeString(number);
        dest.writeInt(type);
    }
}
