/*
 * Holds the phone-data query URI limited to one directory, its column list, and a builder for a
 * raw-contact id filter.
 */
package com.galnovik.dialer.data;

import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseIntArray;

final class PhoneDataQueries {
  /**
   * Directory 0 is ContactsContract.Directory.DEFAULT, the local contacts.
   */
  static final Uri phoneDataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendQueryParameter("directory",
      String.valueOf(0L)).build();

  static final String[] phoneProjection = {"contact_id", "raw_contact_id", "photo_id", "display_name", "data1", "lookup",
      "sort_key"};

  static String buildRawContactIdSelection(SparseIntArray array) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("raw_contact_id").append(" IN (");
    for (int i = 0; i < array.size(); i++) {
      stringBuilder.append(array.keyAt(i)).append(',');
    }
    // Drops the trailing comma before closing: keys 3 and 7 give "raw_contact_id IN (3,7)".
    stringBuilder.deleteCharAt(stringBuilder.length() - 1).append(')');
    return stringBuilder.toString();
  }
}
