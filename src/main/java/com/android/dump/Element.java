/*
 * Each element writes its own data row insert, linked to the raw contact through the back
 * reference index.
 */
package com.android.dump;

import android.content.ContentProviderOperation;

import java.util.List;

/** One piece of data of a Record, which becomes one data row of the raw contact. */
public interface Element {
    ElementKey getKey();

    boolean isEmpty();

    /** Adds the insert of this element's data row; backReference is the raw contact's index. */
    void addOperation(List<ContentProviderOperation> operations, int backReference);
}
