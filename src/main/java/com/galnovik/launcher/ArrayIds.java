/*
 * Constants that re-export the launcher's effect and app array resource ids for code in this
 * package.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's arrays. */
public final class ArrayIds {
	public static final int effectNames = R.array.launcher_effectNames;
	public static final int effectValues = R.array.launcher_effectValues;
	public static final int preferredApps = R.array.launcher_preferredApps;
}
