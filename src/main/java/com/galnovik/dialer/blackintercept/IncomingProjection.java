/*
 * Lists the columns the blocked call loader queries; the adapters find each column by name.
 */
package com.galnovik.dialer.blackintercept;

/** Columns of the blocked calls page; their order sets the cursor column indices. */
final class IncomingProjection {
    static final String[] PROJECTION = {"_id", "number", "date"};
}
