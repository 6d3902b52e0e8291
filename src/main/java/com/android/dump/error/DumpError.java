/*
 * The checked exception type that parse() declares for its reading errors.
 */
package com.android.dump.error;

/** The base of the vCard reading errors. */
public class DumpError extends Exception {
    public DumpError() {
    }

    public DumpError(String message) {
        super(message);
    }
}
