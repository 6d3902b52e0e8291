/*
 * Holds two integer resource identifiers as compile-time constants for other code.
 */
package com.galnovik.dialer;

public final class IntResIdsOne {

	public static final int firstId = 2131034127;

	public static final int secondId = 2131034128;
}
