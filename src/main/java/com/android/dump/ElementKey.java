/*
 * Record.iterate walks these constants in declaration order, so reordering them reorders the
 * output.
 */
package com.android.dump;

/** The kinds of element a Record holds, in the order they are visited. */
public enum ElementKey {
    NAME, PHONE, EMAIL, ORGANIZATION, NICKNAME, NOTE
}
