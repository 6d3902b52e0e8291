/*
 * Orders files oldest first by modification time, so PageCache's trim deletes the least recently
 * written or read cache files first.
 */
package com.galnovik.news.image;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
	final PageCache cache;
	
	LastModifiedComparator(PageCache cache) {
		this.cache = cache;
	}

	public final int compare(Object o1, Object o2) {
		File file1 = (File) o1;
		File file2 = (File) o2;
		if (file1.lastModified() > file2.lastModified()) {
			return 1;
		} else if (file1.lastModified() == file2.lastModified()) {
			return 0;
		} else {
			return -1;
		}
	}
}
