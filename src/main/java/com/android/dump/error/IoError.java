/*
 * DumpError subtype with an optional message; ParseError extends it.
 */
package com.android.dump.error;

public class IoError
extends DumpError {
    public IoError() {
    }

    public IoError(String message) {
        super(message);
    }
}
