/*
 * Builds file paths under the app's "news" storage directories and reads and writes whole text
 * files there. The path helpers always call StorageDirs.getInstance() before StorageDirs.getDir,
 * and they share rootDir and cacheDir, so changing those public fields moves every file.
 */
package com.galnovik.news.cache;

import com.belvodor.log.Logger;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.apache.http.util.EncodingUtils;

public final class NewsFileUtils {
	
	public static String rootDir="news";
	
	public static String cacheDir="news/cache";
	
	private static int maxCacheSize=1024*1024;
	
	/**
	 * Returns the path to list.txt inside the directory resolved for rootDir.
	 */
	public static String getListFilePath() {
		StorageDirs.getInstance();
		File filesDir=StorageDirs.getDir(rootDir);
		StringBuffer sb=new StringBuffer();
		sb.append(filesDir.getAbsolutePath());
		sb.append(File.separator);
		sb.append("list.txt");
		return sb.toString();
	}
	
	/**
	 * Reads the whole file in a single read sized by available() and decodes the bytes as UTF-8.
	 * It returns null if the file is absent or any step throws.
	 */
	public static String readFile(String path){
		String resString = null;
		File file = new File(path);
		if (file.exists() || file.length() > 0) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(file.getAbsolutePath());
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				resString = EncodingUtils.getString(buffer, "UTF-8");
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resString;
	}
	
	/**
	 * Creates missing parent directories first, so the FileOutputStream can be opened on a fresh
	 * path. An existing file is overwritten, not appended to.
	 */
	public static void writeFile(String html,String path) {
		File file = new File(path);
		  if(!file.getParentFile().exists()) {
			  file.getParentFile().mkdirs();
		}
		PrintStream print = null;
		try {
			print = new PrintStream(new FileOutputStream(file));
			print.print(html.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(print!= null){
				print.close();
			}
		}
		Logger.debug("write path:%s OK", path);
	}
	
	/**
	 * Like getListFilePath but points at google_list.txt in the same directory.
	 */
	public static String getGoogleListFilePath() {
		StorageDirs.getInstance();
		File filesDir=StorageDirs.getDir(rootDir);
		StringBuffer sb=new StringBuffer();
		sb.append(filesDir.getAbsolutePath());
		sb.append(File.separator);
		sb.append("google_list.txt");
		return sb.toString();
	}
	
	/**
	 * Returns the absolute path of the directory resolved for cacheDir, with no trailing
	 * separator.
	 */
	public static String getCacheDirPath() {
		StorageDirs.getInstance();
		File filesDir=StorageDirs.getDir(cacheDir);
		StringBuffer sb=new StringBuffer();
		sb.append(filesDir.getAbsolutePath());
		return sb.toString();
	}

}
