/*
 * Groups eleven attribute identifier arrays as static constants. Each array holds between one and
 * seventeen entries, and within each array the values are consecutive ascending integers. The
 * array references are final, but their elements can still be written, so callers must not modify
 * them.
 */
package com.galnovik.dialer;

public final class StyleableIds {

	public static final int[] styleableAttrs1 = { 2130772011, 2130772012,
			2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022 };

	public static final int[] styleableAttrs2 = { 2130772010 };

	/**
	 * Seventeen consecutive values, the longest array in the class.
	 */
	public static final int[] styleableAttrs3 = { 2130771980, 2130771981,
			2130771982, 2130771983, 2130771984, 2130771985, 2130771986,
			2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
			2130771992, 2130771993, 2130771994, 2130771995, 2130771996 };

	public static final int[] styleableAttrs4 = { 2130772008, 2130772009 };

	public static final int[] styleableAttrs5 = { 2130771977, 2130771978,
			2130771979 };

	public static final int[] styleableAttrs6 = { 2130772024 };

	public static final int[] styleableAttrs7 = { 2130771972, 2130771973,
			2130771974, 2130771975, 2130771976 };

	public static final int[] styleableAttrs8 = { 2130772023 };

	public static final int[] styleableAttrs9 = { 2130772072, 2130772073 };

	/**
	 * Nine consecutive values, the same length as styleableAttrs11.
	 */
	public static final int[] styleableAttrs10 = { 2130771999, 2130772000,
			2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
			2130772006, 2130772007 };

	public static final int[] styleableAttrs11 = { 2130772074, 2130772075,
			2130772076, 2130772077, 2130772078, 2130772079, 2130772080,
			2130772081, 2130772082 };
}
