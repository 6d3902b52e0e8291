/*
 * Abstract base that package subclasses construct through the byte constructor.
 */
package com.galnovik.weather.util;

/**
 * Non instantiatable
 */
abstract class NonInstantiable {
    private NonInstantiable() {
    }

    NonInstantiable(byte b) {
        this();
    }
}
