/*
 * Holds two integer dimension resource IDs as compile-time constants.
 */
package com.galnovik.account;

public final class DimenRes {
	public static final int smallPadding = 2131165185;
	
	public static final int largePadding = 2131165186;
}
