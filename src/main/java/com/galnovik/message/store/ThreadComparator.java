/*
 * Orders MessageItem objects by date, oldest first, and equal dates compare as 0. For example,
 * dates 5 and 9 give -1, so the item dated 5 sorts first.
 */
package com.galnovik.message.store;

import com.galnovik.message.model.MessageItem;

import java.util.Comparator;

public final class ThreadComparator implements Comparator {

	public final int compare(Object obj, Object obj1) {
		MessageItem thread = (MessageItem) obj;
		MessageItem thread1 = (MessageItem) obj1;
		long date = thread.getDate();
		long date1 = thread1.getDate();
		if (date1 < date)
			return 1;
		return date1 <= date ? 0 : -1;
	}

	public ThreadComparator() {
	}
}
