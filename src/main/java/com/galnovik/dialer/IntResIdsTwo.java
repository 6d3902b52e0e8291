/*
 * Holds resource identifier constants, one of them the action label array taken from R.
 */
package com.galnovik.dialer;

public final class IntResIdsTwo {

	public static final int firstResId = 2131230756;

	public static final int secondResId = 2131230753;

	public static final int actionLabels = R.array.dialer_action_labels;
}
