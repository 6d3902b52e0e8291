/*
 * Final IoError subtype, constructed with or without a message.
 */
package com.android.dump.error;

public final class ParseError
extends IoError {
    public ParseError() {
    }

    public ParseError(String message) {
        super(message);
    }
}
