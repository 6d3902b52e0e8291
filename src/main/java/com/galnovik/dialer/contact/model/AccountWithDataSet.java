/*
 * Extends the platform Account with a data set that is carried through parcels, equality, hashing
 * and getKey.
 */
package com.galnovik.dialer.contact.model;

import android.accounts.Account;
import android.os.Parcel;

import com.galnovik.dialer.util.ObjectUtils;

/**
 * An account together with its data set (one account can hold the contacts of several data sets
 * of its type). Two are equal when name, type and data set are.
 */
public class AccountWithDataSet extends Account {
    public static final Creator<AccountWithDataSet> CREATOR = new AccountWithDataSetCreator();

    public final String dataSet;

    public AccountWithDataSet(String name, String type, String dataSet) {
        super(name, type);
        this.dataSet = dataSet;
    }

    public AccountWithDataSet(Parcel parcel) {
        super(parcel);
        // Read after the Account fields, matching writeToParcel, which writes dataSet last; the
        // two orders must stay in step.
        dataSet = parcel.readString();
    }

    /** The account type with the data set: the key of its AccountDisplay. */
    public AccountKey getKey() {
        return AccountKey.create(type, dataSet);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(dataSet);
    }

    @Override
    public boolean equals(Object obj) {
        // Only another AccountWithDataSet can be equal; name and type go to Account.equals, and
        // the data set to ObjectUtils.objectsEqual.
        return obj instanceof AccountWithDataSet && super.equals(obj)
                && ObjectUtils.objectsEqual(dataSet, ((AccountWithDataSet) obj).dataSet);
    }

    @Override
    public int hashCode() {
        // Mixes the data set into Account's hash, so accounts that differ only by data set usually
        // hash apart; a null data set adds 0.
        return 31 * super.hashCode() + (dataSet != null ? dataSet.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AccountWithDataSet {name=" + name + ", type=" + type + ", dataSet=" + dataSet + "}";
    }
}
