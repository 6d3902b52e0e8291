/*
 * Declares an empty, final holder class with no members at all.
 */
package com.galnovik.account;

public final class Ids {
}
