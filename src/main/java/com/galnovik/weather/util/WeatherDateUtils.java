/*
 * Formats timestamps as digit strings. It also holds a Sunday-first table of day-name drawable
 * ids.
 */
package com.galnovik.weather.util;

import com.galnovik.weather.DrawableIds;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WeatherDateUtils {

    /**
     * A new SimpleDateFormat is built on each call, in the default locale and time zone. The
     * result is 14 digits: four for the year and two each for month, day, hour, minute and second.
     */
    public static String formatDate(long time) {
        Format dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    private static int[] DAY_NAME_RES_IDS = new int[] {
            DrawableIds.sunday, DrawableIds.monday, DrawableIds.tuesday, DrawableIds.wednesday,
            DrawableIds.thursday, DrawableIds.friday, DrawableIds.saturday
    };

    private static int[] WEEK_FROM_MON = new int[] {
            1, 2, 3, 4, 5, 6, 0
    };

    private static int[] WEEK_FROM_TUE = new int[] {
            2, 3, 4, 5, 6, 0, 1
    };

    private static int[] WEEK_FROM_WED = new int[] {
            3, 4, 5, 6, 0, 1, 2
    };
}
