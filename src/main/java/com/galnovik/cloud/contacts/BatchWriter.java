/*
 * Queues contacts provider operations and sends them in a single applyBatch call when flush runs;
 * size lets a caller decide when to flush.
 */
package com.galnovik.cloud.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import com.belvodor.core.Logger;

import java.util.ArrayList;

/** Collects ContentProviderOperations on the contacts provider and applies them as one batch. */
public final class BatchWriter {
    private final ContentResolver resolver;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    public BatchWriter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    public int size() {
        return operations.size();
    }

    /** Applies the pending operations, if any, and starts a new batch. */
    public void flush() {
        // An empty queue makes no provider call.
        if (operations.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // The queue is cleared even when the batch fails, so failed operations are logged and
            // dropped, not retried.
            operations.clear();
        }
    }
}
