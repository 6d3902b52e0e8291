/*
 * Queues ContentProviderOperations that insert or update Data rows of one raw contact into a
 * BatchWriter; nothing is applied here. Each public method clears the shared values, puts only
 * non-empty arguments into generic data columns, and adds the mimetype for inserts. It then queues
 * one operation through insertData or updateData and returns this for chaining. Inserts attach to
 * rawContactId when it is nonzero. When it is 0 they take the raw contact id from the result of
 * operation 0 in the batch, so that operation must create the raw contact.
 */
package com.galnovik.cloud.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Base64;

/**
 * A helper to batch inserts and updates of a raw contact's Data rows, by utilizing
 * {@link android.content.ContentProviderOperation}.
 */
public final class ContactWriter {
    private final BatchWriter batch;
    private final Context context;
    /**
     * True until the first back-referenced insert; it only changes when rawContactId is 0.
     */
    private boolean firstRow;
    private long rawContactId;
    /**
     * Scratch column map reused by every method; each public method clears it first, so no column
     * carries over from one call to the next.
     */
    private final ContentValues values = new ContentValues();

    /**
     * @param rawContactId
     *            raw_contact_id column of a Data row
     */
    public ContactWriter(Context context, long rawContactId, BatchWriter writer) {
        this.rawContactId = rawContactId;
        this.firstRow = true;
        this.context = context;
        this.batch = writer;
    }

    /**
     * For rawContactId 0, every insert, first or later, gets a back reference to operation 0; for
     * a nonzero id the id is set directly.
     */
    private void insertData() {
        // After the first back-referenced insert the id is also put into values; the back
        // reference set below is resolved when the batch is applied and still supplies the raw
        // contact id.
        if (!this.firstRow) {
            this.values.put(Data.RAW_CONTACT_ID, this.rawContactId);
        }

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
                Data.CONTENT_URI).withValues(this.values);

        if (this.rawContactId == 0L) {
            // querying raw_contact_id from the very first row we inserted
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
            this.firstRow = false;
        } else {
            builder.withValue(Data.RAW_CONTACT_ID, this.rawContactId);
        }
        this.batch.add(builder.build());
    }

    /**
     * The uri alone selects the rows changed, so no raw contact id or mimetype is set.
     */
    private void updateData(Uri uri) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri)
                .withValues(this.values);
        this.batch.add(builder.build());
    }

    /**
     * A groupRowId of 0 queues nothing; otherwise the row id goes into data1 under the
     * group-membership mimetype.
     */
    public ContactWriter addGroupMembership(long groupRowId) {
        this.values.clear();
        if (groupRowId != 0L) {
            this.values.put("data1", Long.valueOf(groupRowId));
            this.values.put("mimetype", "vnd.android.cursor.item/group_membership");
        }
        if (this.values.size() > 0) {
            insertData();
        }
        return this;
    }

    /**
     * The first parameter goes to data2 and the second to data1. A null or empty argument leaves
     * that column untouched in the stored row rather than clearing it. When all three are empty,
     * no operation is queued.
     */
    public ContactWriter updatePhone(Uri uri, String data2, String data1, String data3) {
        this.values.clear();
        if (!TextUtils.isEmpty(data1)) {
            this.values.put("data1", data1);
        }
        if (!TextUtils.isEmpty(data2)) {
            this.values.put("data2", data2);
        }
        if (!TextUtils.isEmpty(data3)) {
            this.values.put("data3", data3);
        }
        if (this.values.size() > 0) {
            updateData(uri);
        }
        return this;
    }

    /**
     * Same rules as updatePhone, with data5 and data6 added.
     */
    public ContactWriter updateIm(Uri uri, String data2, String data1, String data3,
                                     String data5, String data6) {
        this.values.clear();
        if (!TextUtils.isEmpty(data2)) {
            this.values.put("data2", data2);
        }
        if (!TextUtils.isEmpty(data1)) {
            this.values.put("data1", data1);
        }
        if (!TextUtils.isEmpty(data3)) {
            this.values.put("data3", data3);
        }
        if (!TextUtils.isEmpty(data5)) {
            this.values.put("data5", data5);
        }
        if (!TextUtils.isEmpty(data6)) {
            this.values.put("data6", data6);
        }
        if (this.values.size() > 0) {
            updateData(uri);
        }
        return this;
    }

    /**
     * Unlike updatePhone, parameters are in column order data1 to data9; the order of put calls
     * does not matter to ContentValues. Empty arguments are skipped, so a name part cannot be
     * cleared through this method.
     */
    public ContactWriter updateName(Uri uri, String data1, String data2, String data3,
                                     String data4, String data5, String data6, String data7,
                                     String data8, String data9) {
        this.values.clear();
        if (!TextUtils.isEmpty(data1)) {
            this.values.put("data1", data1);
        }
        if (!TextUtils.isEmpty(data2)) {
            this.values.put("data2", data2);
        }
        if (!TextUtils.isEmpty(data3)) {
            this.values.put("data3", data3);
        }
        if (!TextUtils.isEmpty(data6)) {
            this.values.put("data6", data6);
        }
        if (!TextUtils.isEmpty(data5)) {
            this.values.put("data5", data5);
        }
        if (!TextUtils.isEmpty(data7)) {
            this.values.put("data7", data7);
        }
        if (!TextUtils.isEmpty(data8)) {
            this.values.put("data8", data8);
        }
        if (!TextUtils.isEmpty(data9)) {
            this.values.put("data9", data9);
        }
        if (!TextUtils.isEmpty(data4)) {
            this.values.put("data4", data4);
        }
        if (this.values.size() > 0) {
            updateData(uri);
        }
        return this;
    }

    /**
     * The parameter order starts with data2 and then data1, as in updatePhone. data10 is written
     * too.
     */
    public ContactWriter updateAddress(Uri uri, String data2, String data1, String data3,
                                     String data4, String data5, String data6, String data7,
                                     String data8, String data9, String data10) {
        this.values.clear();
        if (!TextUtils.isEmpty(data2)) {
            this.values.put("data2", data2);
        }
        if (!TextUtils.isEmpty(data1)) {
            this.values.put("data1", data1);
        }
        if (!TextUtils.isEmpty(data3)) {
            this.values.put("data3", data3);
        }
        if (!TextUtils.isEmpty(data4)) {
            this.values.put("data4", data4);
        }
        if (!TextUtils.isEmpty(data5)) {
            this.values.put("data5", data5);
        }
        if (!TextUtils.isEmpty(data6)) {
            this.values.put("data6", data6);
        }
        if (!TextUtils.isEmpty(data7)) {
            this.values.put("data7", data7);
        }
        if (!TextUtils.isEmpty(data8)) {
            this.values.put("data8", data8);
        }
        if (!TextUtils.isEmpty(data9)) {
            this.values.put("data9", data9);
        }
        if (!TextUtils.isEmpty(data10)) {
            this.values.put("data10", data10);
        }
        if (this.values.size() > 0) {
            updateData(uri);
        }
        return this;
    }

    /**
     * The argument must be Base64 text as produced by PhotoData. Base64.decode throws
     * IllegalArgumentException on malformed input, which is not caught here. The decoded bytes go
     * into data15.
     */
    public ContactWriter addPhoto(String encodedPhoto) {
        this.values.clear();
        byte[] bitmapArray = null;
        bitmapArray = Base64.decode(encodedPhoto, Base64.DEFAULT);
        this.values.put("mimetype", "vnd.android.cursor.item/photo");
        this.values.put("data15", bitmapArray);
        if (this.values.size() > 0) {
            insertData();
        }
        return this;
    }

    /**
     * A type of -1 leaves data2 unset, so EmailData's unset type passes straight through. The
     * mimetype is always added, so an insert is queued even when address and label are empty.
     */
    public ContactWriter addEmail(String address, int type, String label) {
        this.values.clear();
        if (!TextUtils.isEmpty(address)) {
            this.values.put("data1", address);
        }
        if (type != -1) {
            this.values.put("data2", Integer.valueOf(type));
        }
        if (!TextUtils.isEmpty(label)) {
            this.values.put("data3", label);
        }
        this.values.put("mimetype", "vnd.android.cursor.item/email_v2");
        if (this.values.size() > 0) {
            insertData();
        }
        return this;
    }

    /**
     * Parameter order differs from addEmail: data1, data2, data3, then the row uri last. A data2
     * of -1 skips the type column, and an all-empty call queues nothing.
     */
    public ContactWriter updateEmail(String data1, long data2, String data3, Uri uri) {
        this.values.clear();
        if (!TextUtils.isEmpty(data1)) {
            this.values.put("data1", data1);
        }

        if (data2 != -1L) {
            this.values.put("data2", Long.valueOf(data2));
        }

        if (!TextUtils.isEmpty(data3)) {
            this.values.put("data3", data3);
        }

        if (this.values.size() > 0) {
            updateData(uri);
        }
        return this;
    }

    /**
     * Unlike addEmail, the type is a string put into data2 as is; the insert is always queued,
     * even with every argument empty.
     */
    public ContactWriter addPhone(String type, String number, String label) {
        this.values.clear();
        if (!TextUtils.isEmpty(number)) {
            this.values.put("data1", number);
        }

        if (!TextUtils.isEmpty(type)) {
            this.values.put("data2", type);
        }

        if (!TextUtils.isEmpty(label)) {
            this.values.put("data3", label);
        }

        this.values.put("mimetype", "vnd.android.cursor.item/phone_v2");

        insertData();
        return this;
    }

    /**
     * Columns: type to data2, handle to data1, label to data3, protocol to data5, custom protocol
     * to data6; like addPhone, the insert is queued unconditionally.
     */
    public ContactWriter addIm(String type, String data, String label, String protocol,
                               String customProtocol) {
        this.values.clear();
        if (!TextUtils.isEmpty(type)) {
            this.values.put("data2", type);
        }
        if (!TextUtils.isEmpty(data)) {
            this.values.put("data1", data);
        }
        if (!TextUtils.isEmpty(label)) {
            this.values.put("data3", label);
        }
        if (!TextUtils.isEmpty(protocol)) {
            this.values.put("data5", protocol);
        }

        if (!TextUtils.isEmpty(customProtocol)) {
            this.values.put("data6", customProtocol);
        }

        this.values.put("mimetype", "vnd.android.cursor.item/im");
        insertData();
        return this;
    }

    /**
     * Maps displayName to data1, given to data2, family to data3, prefix to data4, middle to
     * data5, suffix to data6, and the three phonetic parts to data7 through data9. These are the
     * same columns updateName writes by number.
     */
    public ContactWriter addName(String displayName, String givenName, String familyName,
                                 String prefix, String middleName, String suffix,
                                 String phoneticGivenName, String phoneticMiddleName,
                                 String phoneticFamilyName) {
        this.values.clear();
        this.values.put("mimetype", "vnd.android.cursor.item/name");

        if (!TextUtils.isEmpty(displayName)) {
            this.values.put("data1", displayName);
        }

        if (!TextUtils.isEmpty(givenName)) {
            this.values.put("data2", givenName);
        }

        if (!TextUtils.isEmpty(familyName)) {
            this.values.put("data3", familyName);
        }

        if (!TextUtils.isEmpty(suffix)) {
            this.values.put("data6", suffix);
        }

        if (!TextUtils.isEmpty(middleName)) {
            this.values.put("data5", middleName);
        }

        if (!TextUtils.isEmpty(phoneticGivenName)) {
            this.values.put("data7", phoneticGivenName);
        }

        if (!TextUtils.isEmpty(phoneticMiddleName)) {
            this.values.put("data8", phoneticMiddleName);
        }

        if (!TextUtils.isEmpty(phoneticFamilyName)) {
            this.values.put("data9", phoneticFamilyName);
        }

        if (!TextUtils.isEmpty(prefix)) {
            this.values.put("data4", prefix);
        }

        if (this.values.size() > 0) {
            insertData();
        }
        return this;
    }

    /**
     * Maps type to data2, formattedAddress to data1, label to data3, then street through country
     * to data4 through data10 in parameter order, the same columns updateAddress writes. The
     * insert is always queued.
     */
    public ContactWriter addAddress(String type, String formattedAddress, String label,
                                    String street, String pobox, String neighborhood,
                                    String city, String region, String postcode,
                                    String country) {

        this.values.clear();
        if (!TextUtils.isEmpty(type)) {
            this.values.put("data2", type);
        }

        if (!TextUtils.isEmpty(formattedAddress)) {
            this.values.put("data1", formattedAddress);
        }

        if (!TextUtils.isEmpty(label)) {
            this.values.put("data3", label);
        }

        if (!TextUtils.isEmpty(street)) {
            this.values.put("data4", street);
        }

        if (!TextUtils.isEmpty(pobox)) {
            this.values.put("data5", pobox);
        }

        if (!TextUtils.isEmpty(neighborhood)) {
            this.values.put("data6", neighborhood);
        }

        if (!TextUtils.isEmpty(city)) {
            this.values.put("data7", city);
        }

        if (!TextUtils.isEmpty(region)) {
            this.values.put("data8", region);
        }

        if (!TextUtils.isEmpty(postcode)) {
            this.values.put("data9", postcode);
        }

        if (!TextUtils.isEmpty(country)) {
            this.values.put("data10", country);
        }

        this.values.put("mimetype", "vnd.android.cursor.item/postal-address_v2");

        insertData();
        return this;
    }
}
