/*
 * A subclass that only gives config.DialerSettings this package's name; its private constructor
 * means it is never instantiated.
 */
package com.galnovik.dialer.telephony;

/** config.DialerSettings under the name this package's callers import. */
public class DialerSettings extends com.galnovik.dialer.config.DialerSettings {
    private DialerSettings() {
    }
}
