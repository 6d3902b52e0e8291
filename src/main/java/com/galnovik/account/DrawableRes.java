/*
 * Holds integer drawable resource IDs; ClearEditText falls back to clearIcon when no right
 * drawable is set.
 */
package com.galnovik.account;

public final class DrawableRes {
	public static final int searchIcon = 2130837516;
	
	public static final int clearIcon = 2130838038;
}
