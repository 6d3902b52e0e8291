/*
 * Sorts link ranges by ascending start and, for equal starts, by descending end, so [2,9) comes
 * before [2,5) and removeOverlaps meets the enclosing range first.
 */
package com.galnovik.message.utils;

import java.util.Comparator;

final class LinkRangeComparator implements Comparator
{
    @Override
	public final int compare(Object obj1, Object obj2) {
		final LinkRange a = (LinkRange) obj1;
		LinkRange b = (LinkRange) obj2;
		if (a.start < b.start) {
			return -1;
		}

		if (a.start > b.start) {
			return 1;
		}

		if (a.end < b.end) {
			return 1;
		}

		if (a.end == b.end) {
			return 0;
		}

		return -1;
	}

    @Override
	public boolean equals(Object obj) {
		return false;
	}
}
