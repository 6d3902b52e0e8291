/*
 * Produces a shortcut icon for an image URL in the background and shows it in an ImageView.
 * doInBackground first looks for a saved copy in a shortCut folder on external storage. Otherwise
 * it downloads the image and saves it there as JPEG, and both paths build the icon with
 * ApiUtils.createShortcutIcon. onPostExecute then sets the result on the UI thread.
 */
package com.galnovik.themestore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public final class ShortcutImageTask extends AsyncTask {
	private String fileNamePrefix;
	private ImageView imageView;

	public ShortcutImageTask(ImageView imageView, String fileNamePrefix) {
		this.imageView = imageView;
		this.fileNamePrefix = fileNamePrefix;
	}

	/**
	 * Returns null if the download or decode throws. A failed save is only logged, and the icon is
	 * still built from the downloaded bitmap.
	 */
	private static Bitmap downloadAndSave(String url, String fileSaveName) {
		Bitmap bitmap = null;
		try {
			Bitmap nativeDownloadBitmap = BitmapFactory
					.decodeStream(new URL(url).openConnection()
							.getInputStream());
			File fileSaveDir = getShortcutDir();
			File saveFile = new File(fileSaveDir, fileSaveName);
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(
						saveFile);
				if (nativeDownloadBitmap.compress(Bitmap.CompressFormat.JPEG,
						100, fileOutputStream)) {
					fileOutputStream.close();
				}
			} catch (Exception saveImageException) {
				saveImageException.printStackTrace();
			}
			bitmap = ApiUtils.createShortcutIcon(nativeDownloadBitmap);
		} catch (Exception downloadImageException) {
			downloadImageException.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Creates the folder on first use and makes sure it holds a .nomedia file, which tells the
	 * media scanner to skip the saved images. The second check covers a folder that already
	 * existed without one.
	 */
	private static File getShortcutDir() {
		File sdRootDir = Environment.getExternalStorageDirectory();
		File geakThemeDir = new File(sdRootDir, "geak" + File.separator
				+ "shortCut");
		if (!geakThemeDir.exists()) {
			try {
				geakThemeDir.mkdirs();
				File noMedia = new File(geakThemeDir, ".nomedia");
				if (!noMedia.exists()) {
					noMedia.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File noMedia = new File(geakThemeDir, ".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return geakThemeDir;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Bitmap bitmap = null;
		// Only the first parameter is used. The saved name is the prefix plus the last URL
		// segment, so prefix "s_" with .../icons/a.png gives "s_a.png".
		String url = ((String[]) params)[0];
		String fileSavedFullName = this.fileNamePrefix
				+ url.substring(url.lastIndexOf("/") + 1, url.length());
		// A saved copy is read only when storage is mounted; if it is missing or yields no icon,
		// the image is downloaded again.
		if (Environment.getExternalStorageState().equals("mounted")) {
			File fileSaveDir = getShortcutDir();
			File saveFile = new File(fileSaveDir, fileSavedFullName);
			if (saveFile.exists()) {
				Bitmap nativeBitmap = BitmapFactory.decodeFile(saveFile
						.getPath());
				bitmap = ApiUtils.createShortcutIcon(nativeBitmap);
			}
		}
		if (bitmap == null) {
			bitmap = downloadAndSave(url, fileSavedFullName);
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object createdBitmap) {
		Bitmap bitmap = (Bitmap) createdBitmap;
		// A null bitmap still clears the image, and the background is removed so only the icon
		// shows.
		if (imageView != null) {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(bitmap);
			imageView.setBackgroundDrawable(null);
			super.onPostExecute(bitmap);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
