/*
 * Holds a single integer color resource ID as a compile-time constant.
 */
package com.galnovik.account;

public final class ColorRes {
	public static final int dividerColor = 2131362054;
}
