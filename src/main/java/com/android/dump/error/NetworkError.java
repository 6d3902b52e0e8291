/*
 * Final DumpError subtype, constructed with or without a message.
 */
package com.android.dump.error;

public final class NetworkError
extends DumpError {
    public NetworkError() {
    }

    public NetworkError(String message) {
        super(message);
    }
}
