/*
 * ConfigError subtype that offers only the no-argument constructor.
 */
package com.android.dump.error;

public final class FatalError
extends ConfigError {
}
