/*
 * Lets collectMatches veto a match at [start, end) by returning false.
 */
package com.galnovik.message.utils;

public interface MatchFilter {
    boolean accept(CharSequence s, int start, int end);
}
