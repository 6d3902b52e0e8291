/*
 * Locates the image disk cache and trims it. The directory lives in a static field shared by all
 * instances. The constructor sets it and trims once, while getCachePath fills it lazily if no
 * instance has done so.
 */
package com.galnovik.themestore.util;

import android.os.Environment;

import belvodor.app.AppPaths;

import com.belvodor.core.FileUtils;
import com.belvodor.framework.AppContext;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.util.Arrays;

public final class DiskCache {

	private static String cacheDir;
	
	public DiskCache() {
		AppContext.get();
		StorageDirs.init();
		cacheDir = AppPaths.getInstance().getImageCacheDir().getAbsolutePath();
		trimCache(cacheDir);
	}
	
	/**
	 * Maps a URL to a file name in the cache directory via FileUtils.toFileName; the file need not
	 * exist.
	 */
	public static String getCachePath(String url) {
		if (cacheDir == null) {
			AppContext.get();
			StorageDirs.init();
			cacheDir = AppPaths.getInstance().getImageCacheDir().getAbsolutePath();
		}
		return cacheDir + File.separator + FileUtils.toFileName(url);
	}
	
	/**
	 * Returns false only when external storage is not mounted; an unlistable directory counts as
	 * success.
	 */
	private boolean trimCache(String cacheDir) {
		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		if (files == null) {
			return true;
		}
		if (Environment.getExternalStorageState().equals("mounted")) {
			int size = 0;
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().endsWith(".jpg")) {
					size += files[i].length();
				}
			}
			// Past 52428800 bytes of .jpg data, about 40% of all entries plus one are taken oldest
			// first (100 files give 41). Non-.jpg files in that range are counted but kept.
			if (size > 52428800) {
				int deleteNum = (int) (files.length * 0.4D + 1);
				Arrays.sort(files, new CacheFileComparator(this));
				for (int i = 0; i < deleteNum; i++) {
					if (files[i].getName().endsWith(".jpg")) {
						files[i].delete();
					}
				}
			}
			return true;
		}
		return false;
	}
}
