/*
 * Declares the two calls that a consumer of parsed vCard entries must implement.
 */
package com.android.a;

/**
 * Receives the entries the entry constructor (com.android.dump.VCardEntryConstructor) builds:
 * onEntryCreated(VCardEntry) once per entry, onEnd() once when the whole source has been read.
 */
public interface VCardEntryHandler {
    void onEntryCreated(VCardEntry entry);

    void onEnd();
}
