/*
 * Immutable pair of account name and account type, used as a map key, with value equality and a
 * hash that matches it.
 */
package com.galnovik.dialer.contact.model;

import android.net.Uri;
import android.text.TextUtils;

import com.galnovik.dialer.util.ObjectUtils;

public final class AccountKey {

    private static final String ID_PROJECTION[] = {
        "_id"
    };

    private static final Uri RAW_CONTACTS_LIMIT_URI;

    public final String name;

    public final String type;

    static {
        RAW_CONTACTS_LIMIT_URI = android.provider.ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build();
    }

    /**
     * Empty strings are stored as null, so create("", t) equals create(null, t), and both give the
     * same hash.
     */
    private AccountKey(String accountName, String accountType) {
        name = TextUtils.isEmpty(accountName) ? null : accountName;
        type = !TextUtils.isEmpty(accountType) ? accountType : null;
    }

    public static AccountKey create(String accountName, String accountType) {
        return new AccountKey(accountName, accountType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof AccountKey) {
            AccountKey accountkey = (AccountKey) obj;
            return ObjectUtils.objectsEqual(name, accountkey.name) && ObjectUtils.objectsEqual(type, accountkey.type);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // XOR of the two field hashes, with null counting as 0. Equal keys always hash alike.
        // Swapping name and type gives the same hash without the keys being equal.
        return 0 ^ (name != null ? name.hashCode() : 0) ^ (type != null ? type.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as the text null, as in [null/type].
        return "[" + name + "/" + type + "]";
    }
}
