/*
 * Orders CallInfo objects by sortKey, ignoring case, for sorting the helper's contact list.
 */
package com.galnovik.dialer.data;

import java.util.Comparator;

final class SortKeyComparator implements Comparator {
	@Override
	public int compare(Object obj, Object obj1) {
		CallInfo call = (CallInfo) obj;
		CallInfo call1 = (CallInfo) obj1;
		return String.CASE_INSENSITIVE_ORDER
				.compare((call.sortKey), (call1.sortKey));
	}
}
