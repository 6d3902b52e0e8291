/*
 * Turns each finished entry into a batch of content-provider operations and applies it under the
 * contacts authority, one batch per entry, so an entry whose batch fails is only logged and the
 * entries after it are still written.
 */
package com.android.dump;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;
import android.util.Log;

import com.android.a.VCardEntry;
import com.android.a.VCardEntryHandler;

import java.util.ArrayList;

/** Writes each entry it receives as a new raw contact through the content resolver. */
public class VCardEntryCommitter implements VCardEntryHandler {
    private final ContentResolver resolver;

    public VCardEntryCommitter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onEntryCreated(VCardEntry entry) {
        // Empty entries are dropped here, so no blank raw contact is written.
        if (entry.isEmpty()) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        entry.addOperations(operations);
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            Log.e("vCard", "Failed to insert " + entry.getDisplayName() + ": " + e);
        }
    }

    @Override
    public void onEnd() {
    }
}
