/*
 * Constants that re-export two launcher array resource ids for code in this package.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** Arrays of the launcher's icons. */
public final class AppResources {
	public static final int calendar_week_days = R.array.launcher_calendar_week_days;
	public static final int weekDays = R.array.launcher_weekDays;
}
