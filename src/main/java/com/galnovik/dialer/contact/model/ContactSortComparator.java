/*
 * Orders DataKind objects by ascending iconRes, taking the difference of the two values.
 */
package com.galnovik.dialer.contact.model;

import java.util.Comparator;

final class ContactSortComparator implements Comparator {

    ContactSortComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return ((DataKind)obj).iconRes - ((DataKind)obj1).iconRes;
    }
}
