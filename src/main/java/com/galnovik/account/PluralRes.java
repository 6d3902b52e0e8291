/*
 * Holds a single integer plurals resource ID as a compile-time constant.
 */
package com.galnovik.account;

public final class PluralRes {
	public static final int emailHintText = 2131624076;
}
