/*
 * Declares an empty final class holding no keys, fields or methods.
 */
package com.galnovik.account.prefs;

public final class SharedKeys {}
