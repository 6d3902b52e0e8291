/*
 * Turns a stored title into the text to show, resolving it as a string resource when it has the
 * full package:type/name form.
 */
package com.galnovik.launcher.util;

import android.content.Context;

/**
 * Titles may be stored as a resource name ("package:string/name", as a new folder gets) so that
 * they follow the locale; shown, they are that string.
 */
public class TitleUtils {
    public static String getDisplayTitle(Context context, String title) {
        // Both ':' and '/' must appear after the first character before a lookup is tried; e.g.
        // "Games" is shown as it is, and a resource name that getIdentifier cannot find gives 0
        // and is also shown unchanged.
        int id = title.indexOf(':') > 0 && title.indexOf('/') > 0
                ? context.getResources().getIdentifier(title, null, null) : 0;
        return id != 0 ? context.getString(id) : title;
    }
}
