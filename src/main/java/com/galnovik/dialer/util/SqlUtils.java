/*
 * Builds a placeholder IN clause and its matching string arguments. Pass the ids' length as count
 * so the marks and the arguments line up one to one.
 */
package com.galnovik.dialer.util;

/** Selections over a list of ids, with the ids as selection arguments. */
public final class SqlUtils {

    private SqlUtils() {
    }

    /** "column IN (?,?,?)" for count arguments. */
    public static String buildInClause(String column, int count) {
        // For ("_id", 3) the loop gives "_id IN (?,?,?)"; only the first mark has no leading
        // comma.
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(')').toString();
    }

    /** The ids as selection arguments. */
    public static String[] longsToStrings(long[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }
}
