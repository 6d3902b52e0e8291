/*
 * One named integer id for the root view, kept as a compile-time constant.
 */
package com.galnovik.message;

public final class RootLayoutIds {
    public static final int ROOT_VIEW = 0x7f0b0008;
}
