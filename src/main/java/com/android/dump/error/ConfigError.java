/*
 * DumpError subtype with an optional message; FatalError extends it.
 */
package com.android.dump.error;

public class ConfigError
extends DumpError {
    public ConfigError() {
    }

    public ConfigError(String message) {
        super(message);
    }
}
