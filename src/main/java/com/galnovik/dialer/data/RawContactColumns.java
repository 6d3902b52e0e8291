/*
 * Shared constants for querying the raw contacts table: its URI and the id, contact, deleted and
 * version columns.
 */
package com.galnovik.dialer.data;

import android.net.Uri;
import android.provider.ContactsContract;

interface RawContactColumns {
  Uri rawContactsUri = ContactsContract.RawContacts.CONTENT_URI;
  String[] rawContactProjection = {"_id", "contact_id", "deleted", "version"};
}
