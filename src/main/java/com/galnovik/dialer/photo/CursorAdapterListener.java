/*
 * A callback with one method per detail target: a contact by its lookup URI, or a bare number.
 */
package com.galnovik.dialer.photo;

import android.net.Uri;

/** Hears the detail button of a row: a contact's lookup URI, or a number that has no contact. */
public interface CursorAdapterListener {
    void onContactDetail(Uri lookupUri);

    void onNumberDetail(String number);
}
