/*
 * Concrete subclass, built by passing zero to the byte constructor.
 */
package com.galnovik.weather.util;

/**
 * Implementation of NonInstantiable
 */
final class NonInstantiableImpl extends NonInstantiable {
    NonInstantiableImpl() {
        super((byte) 0);
    }
}
