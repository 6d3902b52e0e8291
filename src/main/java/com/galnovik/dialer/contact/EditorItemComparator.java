/*
 * Orders EditorItemHolder objects by ascending position; the comparison reads only the two
 * holders, not the stored fragment.
 */
package com.galnovik.dialer.contact;

import java.util.Comparator;

final class EditorItemComparator implements Comparator {
    final ContactEditorFragment fragment;

    EditorItemComparator(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        EditorItemHolder left = (EditorItemHolder) lhs;
        EditorItemHolder right = (EditorItemHolder) rhs;
        // The sign of the difference decides the order; for example positions 2 and 5 give -3, so
        // the left item sorts first.
        return left.position - right.position;
    }
}
