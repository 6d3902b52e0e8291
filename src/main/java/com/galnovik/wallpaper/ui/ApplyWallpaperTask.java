/*
 * Runs one wallpaper apply off the main thread for a WallpaperApplier and shares that applier's
 * context, copyToFolder flag, progress dialog and callback. onPreExecute shows the dialog,
 * doInBackground writes the image, and then onPostExecute or onCancelled dismisses the dialog and
 * reports a status to the callback.
 */
package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import com.belvodor.util.Logger;
import com.belvodor.util.TraceSection;
import com.belvodor.io.StreamOpener;
import com.belvodor.io.WallpaperSetter;
import com.belvodor.material.ProgressDialog;
import com.galnovik.wallpaper.ExternalWallpaper;
import com.galnovik.wallpaper.receiver.WallpaperUpdateReceiver;

import java.io.InputStream;

public final class ApplyWallpaperTask extends AsyncTask {
	private int mode = 2;
	final WallpaperApplier applier;

	public ApplyWallpaperTask(WallpaperApplier ref) {
		applier = ref;
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		boolean ret = true;
		// The first argument is the image URI; it counts as the in-memory cache only when it
		// equals WallpaperCache.cacheUri.
		String post = ((String[]) arg0)[0];
		boolean isCache = post.equals(WallpaperCache.cacheUri);
		if (applier.copyToFolder) {
			TraceSection section = new TraceSection("copyToWallpaperFolder");
			section.start();
			String previewUri = WallpaperCache.saveCachedBitmap();
			// saveCachedBitmap returns an empty string when no bitmap is cached, so the original
			// URI and cache flag are kept then.
			if (previewUri.length() > 0) {
				isCache = false;
				post = previewUri;
				ExternalWallpaper.addExternalWallpaper(previewUri);
			}
			section.stop();
		}
		if (mode == 2) {
			// The receiver's internal flag is raised just before the stream is handed to the
			// setter and lowered right after.
			WallpaperUpdateReceiver.enableInternalFlag();
			InputStream stream = StreamOpener.openStream(applier.context, post);
			WallpaperSetter.setStream(applier.context, stream);
			WallpaperUpdateReceiver.disableInternalFlag();
			ret = false;
		} else if (mode == 1) {
			ret = false;
		} else if (mode == 3) {
			ret = applier.setWallpaper(post, isCache) & false;
		}
		// The boxed Integer 1 or 0 is what onPostExecute casts back and passes on as the callback
		// status.
		return ret ? 1 : 0;
	}

	@Override
	protected final void onCancelled() {
		Logger.info("AsyncApplyTask onCancelled");
		applier.dismissProgress();
		if (applier.callback != null) {
			// Status 2 tells the callback that the apply was cancelled.
			applier.callback.onResult(2, null, null);
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer ret = (Integer) result;
		applier.dismissProgress();
		if (applier.callback != null) {
			applier.callback.onResult(ret, null, null);
		}
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is built once and reused until dismissProgress clears the field; cancelling
		// it reaches WallpaperApplier.cancel through ApplyCancelListener.
		if (applier.progressDialog == null) {
			applier.progressDialog = new ProgressDialog(applier.context);
			applier.progressDialog.setCancelable(true);
			applier.progressDialog
					.setOnCancelListener(new ApplyCancelListener(applier));
		}
		applier.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object[] arg0) {
	}
}
