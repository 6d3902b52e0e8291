/*
 * Rebuilds an AccountWithDataSet from a Parcel through its Parcel constructor, and allocates empty
 * typed arrays of the requested size for unmarshalling.
 */
package com.galnovik.dialer.contact.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountWithDataSetCreator implements Parcelable.Creator<AccountWithDataSet> {
    @Override
    public final AccountWithDataSet createFromParcel(Parcel parcel) {
        return new AccountWithDataSet(parcel);
    }
    
    @Override
    public final AccountWithDataSet[] newArray(int i) {
        return new AccountWithDataSet[i];
    }
}
