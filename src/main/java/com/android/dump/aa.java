package com.android.dump;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;
import android.util.Log;

import com.android.a.ad;
import com.android.a.f;

import java.util.ArrayList;

/** Writes each entry it receives as a new raw contact through the content resolver. */
public class aa implements ad {
    private final ContentResolver resolver;

    public aa(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void a(f entry) {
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
    public void a() {
    }
}
