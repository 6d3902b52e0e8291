/*
 * Constant that re-exports a launcher animation resource id for code in this package.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's animations. */
public final class AnimIds {
	public static final int folder_interpolator = R.anim.launcher_folder_interpolator;
}
