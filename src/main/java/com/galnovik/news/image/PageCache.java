/*
 * Disk cache of bitmaps in a 'cache' folder inside the directory StorageDirs gives for 'news',
 * with one JPEG file per URL. The constructor creates the folder and trims it. saveBitmap writes
 * an image unless less than 10 MB is free. loadBitmap decodes a cached file and refreshes its
 * modification time, so trimming, which deletes the oldest-modified files first, treats that file
 * as recently used.
 */
package com.galnovik.news.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.belvodor.log.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public final class PageCache {
	private File cacheDir;
	/**
	 * Bytes per megabyte, used to turn sizes and free space into whole megabytes.
	 */
	private int unitSize = 1024 * 1024; // 单位 M
	
	public PageCache() {
		StorageDirs.ensureExternalStorage();
		File externalDir = StorageDirs.getExternalDir("news");
		cacheDir = new File(externalDir, "cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		// Trimming happens once, when the cache is created; its boolean result is not used here.
		trimCache(cacheDir.getAbsolutePath());
	}

	/**
	 * Replaces '?' and ':' in the result of StreamUtils.getFileName with '_' so the name can be used as a file name.
	 */
	public static String toSafeFileName(String path) {
		String name = StreamUtils.getFileName(path);
		if (name.contains("?")) {
			name = name.replaceAll("\\?", "_");
		}

		if (name.contains(":")) {
			name = name.replaceAll("\\:", "_");
		}

		return name;
	}

	/**
	 * Free external storage in whole megabytes, rounded down. For example, 2,621,440 free blocks
	 * of 4096 bytes give 10,737,418,240 bytes, which is 10240 MB; the product is computed in long
	 * before the int cast.
	 */
	private int availableSpaceMb() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return (int) ((availableBlocks * blockSize) / unitSize);
	}

	private boolean trimCache(String dir) {
		File cacheDir = new File(dir);
		File[] files = cacheDir.listFiles();
		// A null listing, for example when the folder is missing or unreadable, ends trimming with
		// true.
		if (files == null) {
			return true;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			int dirSize = 0;
			for (int i = 0; i < files.length; i++) {
				dirSize += files[i].length();
			}

			// Trims when the files total more than 50 MB or less than 10 MB of storage is free.
			if ((dirSize > 50 * unitSize) || (10 > availableSpaceMb())) {
				// Deletes 40% of the files plus one, oldest first: 10 files give (int)(4.0 + 1) =
				// 5 deletions, and 1 file gives (int)1.4 = 1.
				int removeFactor = (int) (0.4 * files.length + 1);
				Arrays.sort(files, new LastModifiedComparator(this));
				Logger.debug("清理缓存文件");
				for (int i = 0; i < removeFactor && i < files.length; i++) {
					files[i].delete();
				}
			}

			// Returns true only if more than 50 MB is free after any trimming.
			if (availableSpaceMb() > 50) {
				return true;
			}
		}

		return false;
	}
	
	public final File getCacheDir() {
		return cacheDir;
	}

	public final String saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return null;
		}

		// Below 10 MB free, nothing is written and null is returned, as for a null bitmap.
		if (10 > availableSpaceMb()) {
			return null;
		}

		String name = toSafeFileName(url);
		
		String rootPath = cacheDir.getAbsolutePath();
		File file = new File(rootPath, name);
		try {
			OutputStream outStream = new FileOutputStream(file);
			// Always JPEG at quality 100, whatever the source format was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			Logger.info("save file:%s ok", file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			Logger.error(e);
		} catch (IOException e) {
			Logger.error(e);
		}

		return file.getAbsolutePath();
	}

	public final Bitmap loadBitmap(String url) {
		Logger.debug("url:" + url);
		String name = toSafeFileName(url);
		File fileCache = new File(cacheDir, name);
		if (fileCache.exists()) {
			Logger.debug("cahce is exsit:" + fileCache.getAbsolutePath());
			Bitmap bitmap = BitmapFactory.decodeFile(fileCache.getAbsolutePath());
			if (bitmap != null) {
				File file = new File(fileCache.getAbsolutePath());
				// Touching the file on a successful read keeps it from being among the oldest
				// files that trimming removes.
				file.setLastModified(System.currentTimeMillis());
				return bitmap;
			} else {
				// A file that exists but does not decode is deleted, so the next miss fetches from
				// the source again.
				if (fileCache.isFile()) {
					fileCache.delete();
				}
			}
		}

		return null;
	}

}
