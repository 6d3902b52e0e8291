/*
 * Final class with no members, holding no state or behavior.
 */
package com.galnovik.appstore;

public final class EmptyResourceHolder {
}
