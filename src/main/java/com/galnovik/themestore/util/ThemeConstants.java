/*
 * Two shared static theme path strings, null until some code assigns them.
 */
package com.galnovik.themestore.util;

public final class ThemeConstants {
	public static String themeRootPath;
	public static String themeFilePath;
}
