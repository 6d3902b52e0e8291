/*
 * Orders files newest first by last-modified time, so element 0 of a sorted array is the most
 * recent file; equal times compare as 0.
 */
package com.belvodor.crash;

import java.io.File;
import java.util.Comparator;

public final class FileTimeComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		File file1 = (File) obj1;
		File file2 = (File) obj2;
		if (file1.lastModified() > file2.lastModified()) {
			return -1;
		}
		if (file1.lastModified() == file2.lastModified()) {
			return 0;
		}
		return 1;
	}
}
