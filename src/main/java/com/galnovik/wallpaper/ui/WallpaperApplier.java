/*
 * Applies a wallpaper from a stored path or from the cached bitmap. apply starts an
 * ApplyWallpaperTask, which reads this object's context, copyToFolder, callback and progressDialog
 * fields. cancel dismisses the dialog and cancels that task. setWallpaper writes a given URI or
 * the cached bitmap and reports whether the write happened.
 */
package com.galnovik.wallpaper.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.belvodor.util.Logger;
import com.belvodor.io.ResultCallback;
import com.belvodor.io.StreamOpener;
import com.belvodor.material.ProgressDialog;
import com.galnovik.wallpaper.receiver.WallpaperUpdateReceiver;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperApplier {

	private ApplyWallpaperTask applyTask;
	Context context;
	private String path;
	boolean copyToFolder;
	ResultCallback callback;
	ProgressDialog progressDialog;
	private Runnable emptyRunnable = new EmptyRunnable(this);

	public WallpaperApplier(Context context, String path, ResultCallback callback) {
		this.context = context;
		this.path = path;
		this.callback = callback;
		copyToFolder = false;
	}

	/**
	 * Requests a wallpaper twice the screen width and the full screen height. It then either
	 * scales the cached bitmap to exactly that size or streams the file at imageUri, and returns
	 * true only when a bitmap or stream was handed to WallpaperManager.
	 */
	final boolean setWallpaper(String imageUri, boolean isCache) {
		WallpaperUpdateReceiver.enableInternalFlag();
		boolean ret = false;
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		// The context must be an Activity, or the cast that reads the display metrics throws
		// ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels * 2;
		int height = metrics.heightPixels;
		wallpaperManager.suggestDesiredDimensions(width, height);
		try {
			if (isCache) {
				if (WallpaperCache.getCachedBitmap() != null) {
					Bitmap bitmap = WallpaperCache.getCachedBitmap();
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					Matrix matrix = new Matrix();
					// Each axis is scaled on its own to fill the requested size. For example, on a
					// 1080 by 1920 screen a 540 by 960 bitmap gets factors 4 and 2, giving 2160 by
					// 1920.
					matrix.postScale((float) width / w, (float) height / h);
					wallpaperManager.setBitmap(Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true));
					ret = true;
				}
			} else {
				InputStream stream = StreamOpener.openStream(context, imageUri);
				if (null != stream) {
					wallpaperManager.setStream(stream);
					ret = true;
				}
			}
		} catch (IOException e) {
			Logger.error("Failed to set wallpaper: " + e);
		}
		// The receiver's flag is lowered only on failure; after a successful write it stays
		// raised.
		if (!ret) {
			WallpaperUpdateReceiver.disableInternalFlag();
		}
		return ret;
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			Logger.info("stopProgressDialog");
			progressDialog.dismiss();
			// Clearing the field makes the next onPreExecute build a new dialog.
			progressDialog = null;
		}
	}

	public final void cancel() {
		dismissProgress();
		if (applyTask != null) {
			// cancel(true) may interrupt doInBackground; the task then reports status 2 through
			// onCancelled instead of onPostExecute.
			applyTask.cancel(true);
			applyTask = null;
		}
	}

	public final void apply() {
		Logger.info("apply mode:2");
		applyTask = new ApplyWallpaperTask(this);
		// The stored path is the task's only argument and becomes the image URI it applies.
		applyTask.execute(new String[] { path });
	}
}
