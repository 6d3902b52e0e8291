/*
 * Orders CountryItem rows by sort key, placing "@" before all other keys and "#" after them.
 */
package com.galnovik.account.authenticator;

import java.util.Comparator;

public final class NameOrderComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        CountryItem member1 = (CountryItem) left;
        CountryItem member2 = (CountryItem) right;
        int result;
        // "@" against "B" gives -1, and "B" against "#" also gives -1, so "#" rows end up last.
        if (member1.getSortKey().equals("@") || member2.getSortKey().equals("#")) {
            result = -1;
        } else if (member1.getSortKey().equals("#") || member2.getSortKey().equals("@")) {
            result = 1;
        } else {
            result = member1.getSortKey().compareTo(member2.getSortKey());
        }
        return result;
    }
}
