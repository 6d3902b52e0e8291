/*
 * Orders cache files by last-modified time, oldest first, so DiskCache.trimCache deletes the least
 * recently touched images.
 */
package com.galnovik.themestore.util;

import java.io.File;
import java.util.Comparator;

final class CacheFileComparator implements Comparator {

	final DiskCache diskCache;

	CacheFileComparator(DiskCache diskCache) {
		this.diskCache = diskCache;
	}
	
	/**
	 * Expects File arguments; equal timestamps compare as 0.
	 */
	@Override
	public final int compare(Object lhs,Object rhs) {
		File lhsFile = (File) lhs;
		File rhsFile = (File) rhs;
		return lhsFile.lastModified() > rhsFile.lastModified() ? 1
				: lhsFile.lastModified() == rhsFile.lastModified() ? 0 : -1;
	}
}
