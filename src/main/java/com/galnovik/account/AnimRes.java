/*
 * Holds the four integer animation resource IDs that AuthenActivity passes as custom fragment
 * transition animations.
 */
package com.galnovik.account;

public final class AnimRes {
	public static final int enterAnim = 2131099648;
	
	public static final int exitAnim = 2131099650;
	
	public static final int popEnterAnim = 2131099652;
	
	public static final int popExitAnim = 2131099654;
}
