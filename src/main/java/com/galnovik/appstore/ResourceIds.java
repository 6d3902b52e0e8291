/*
 * Three fixed integer resource identifiers kept as public constants.
 */
package com.galnovik.appstore;

public final class ResourceIds {

	public static final int firstResId = 0x7f0a0053;

	public static final int secondResId = 0x7f0a0059;

	public static final int thirdResId = 0x7f0a005f;
}
