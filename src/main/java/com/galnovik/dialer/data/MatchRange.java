/*
 * Half-open span [start, end) of matched characters, as produced by the pinyin matcher.
 */
package com.galnovik.dialer.data;

public final class MatchRange {
    public final int start;
    public final int end;

    public MatchRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
