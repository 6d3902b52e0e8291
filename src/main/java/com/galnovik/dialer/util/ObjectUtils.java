/*
 * Null-safe equality: a null first argument matches only null, and otherwise a.equals(b) decides.
 */
package com.galnovik.dialer.util;

public final class ObjectUtils {
    /** True when both are null or a equals b. */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
