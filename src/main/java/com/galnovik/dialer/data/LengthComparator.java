/*
 * Orders pinyin entries by digit length, longest first; for example, 4 digits sort before 2.
 */
package com.galnovik.dialer.data;

import java.util.Comparator;

final class LengthComparator implements Comparator<PinyinEntry> {
    @Override
    public final int compare(PinyinEntry e1, PinyinEntry e2) {
        int len1 = e1.digits.length();
        int len2 = e2.digits.length();
        return len2 - len1;
    }

}
