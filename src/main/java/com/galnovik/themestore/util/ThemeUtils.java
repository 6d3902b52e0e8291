/*
 * Helpers for reading theme ZIP packages and the screen size. readTitle and loadPreviewIcon get
 * entry streams from getZipEntryStream to read description.xml and a preview image.
 * extractWallpaper hands the package path to a WallpaperExtractTask on a new thread. ZIP and XML
 * failures come back as null rather than exceptions.
 */
package com.galnovik.themestore.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class ThemeUtils {
	public static Point getScreenSize(Context context) {
		Point point = new Point();
		// System display metrics are the fallback when context is not an Activity; the failed cast
		// is swallowed and the point keeps these values.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		point.x = metrics.widthPixels;
		point.y = metrics.heightPixels;
		if (point.x > 0) {
			int y = point.y;
		}
		try {
			Activity activity = (Activity) context;
			Display display = activity.getWindowManager().getDefaultDisplay();
			display.getSize(point);
		} catch (Exception e) {
			;
		}
		return point;
	}

	/**
	 * Returns null for null arguments, a missing entry or an I/O error; the caller must close a
	 * returned stream.
	 */
	public static InputStream getZipEntryStream(ZipFile zipFile, String path) {
		if (zipFile == null || path == null) {
			return null;
		}
		try {
			ZipEntry entry = zipFile.getEntry(path);
			if (entry != null) {
				InputStream inputStream = zipFile.getInputStream(entry);
				return inputStream;
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/**
	 * Returns the text of the first title element in description.xml. A missing file, a parse
	 * error, no title element or an empty title all give null through the catch.
	 */
	public static String readTitle(ZipFile zipFile) {
		InputStream inputStream = getZipEntryStream(zipFile,
				"description.xml");
		if (inputStream != null) {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// theme files come from outside, so DOCTYPE declarations are refused where supported
			try {
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				;
			}
			
			try {
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(inputStream);
				NodeList elements = document.getElementsByTagName("title");
				org.w3c.dom.Node node = elements.item(0);
				org.w3c.dom.Node textNode = node.getFirstChild();
				String title = textNode.getNodeValue();
				return title;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns null on any failure, so callers must check before use.
	 */
	public static ZipFile openZip(File file) {
		ZipFile zip;
		try {
			zip = new ZipFile(file);
		} catch (Exception e) {
			zip = null;
		}
		return zip;
	}
	
	public static void extractWallpaper(Context context,
			String filePath) {
		if (filePath != null) {
			// Each call starts a new thread, so the caller is not blocked; a null path starts
			// nothing.
			Thread thread = new Thread(new WallpaperExtractTask(filePath, context));
			thread.start();
		}
	}

	/**
	 * Loads preview/preview_icons_0.png downsampled in two passes. The factor compares outWidth
	 * with 240 despite the variable name, so an image 720 pixels wide gives 3, and narrower images
	 * decode at full size.
	 */
	public static Bitmap loadPreviewIcon(ZipFile zip) {
		try {
			Bitmap bitmap = null;
			int previewHeight = 240;
			String path = "preview/preview_icons_0.png";

			InputStream inputStream = getZipEntryStream(zip, path);
			if (inputStream == null) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			try {
				BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
						;
					}
				}
				inputStream = null;
			}

			int sample = options.outWidth / previewHeight;
			if (sample <= 0) {
				sample = 1;
			}

			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;

			try {
				// The bounds pass consumed the first stream, so the entry is opened again.
				inputStream = getZipEntryStream(zip, path);
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
						;
					}
				}
				inputStream = null;
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

}
