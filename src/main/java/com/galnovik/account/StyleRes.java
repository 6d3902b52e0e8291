/*
 * Holds two integer style resource IDs as compile-time constants.
 */
package com.galnovik.account;

public final class StyleRes {
	public static final int titleStyle = 2131296431;
	
	public static final int textStyle = 2131296433;
}
