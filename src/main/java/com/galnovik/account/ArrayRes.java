/*
 * Holds integer resource IDs for two parallel string arrays, country names and codes, that are
 * read together by index.
 */
package com.galnovik.account;

public final class ArrayRes {
	public static final int countryNames = 2131230750;
	
	public static final int countryCodes = 2131230751;
}
