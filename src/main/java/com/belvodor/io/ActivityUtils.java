/*
 * Static helpers kept in one class; other classes extend it only to reach the helpers under other
 * names, which the protected constructor allows. Toasts use the application context from
 * app.AppContext rather than a caller's context. All preference helpers go through prefs(),
 * network checks go to NetworkUtils.isConnected, and both hash names go to Md5.hash.
 */
package com.belvodor.io;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvodor.app.AppContext;
import com.belvodor.util.Md5;
import com.belvodor.util.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The library's app helpers: starting activities, toasts, inflating, preferences (the default
 * shared preferences), network state, hashes. base.AppUtils, util.AppUtils and util.PrefUtils are
 * this class under other names.
 */
public class ActivityUtils {
	protected ActivityUtils() {
	}

	/** Starts the activity; from a context that is no activity, in a new task. */
	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// A context that is not an activity has no task to join, so the platform needs
			// NEW_TASK to start an activity from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Throws ActivityNotFoundException when nothing handles the intent; startActivitySafely
		// below catches it.
		context.startActivity(intent);
	}

	/** Starts the activity; false when no activity takes the intent. */
	public static boolean startActivitySafely(Context context, Intent intent) {
		try {
			startActivity(context, intent);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean launch(Context context, Intent intent) {
		return startActivitySafely(context, intent);
	}

	public static void showToast(String text) {
		// A short toast on the application context, so it can be called without an activity; like
		// any toast, it must be made on a thread with a Looper.
		Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		// Resolves the string resource first, then shows it as text.
		showToast(AppContext.getContext().getString(resId));
	}

	public static void showToastText(String text) {
		showToast(text);
	}

	public static void toast(int resId) {
		showToast(resId);
	}

	public static void showMessage(int resId) {
		showToast(resId);
	}

	public static View inflate(Context context, int layoutId) {
		// With no parent, the root's layout_ attributes are ignored and the view is not attached
		// to anything.
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	/** Inflates with the parent's layout parameters, without attaching to it. */
	public static View inflate(Context context, int layoutId, ViewGroup parent) {
		// With attachToRoot false, the parent supplies the LayoutParams and the caller adds the
		// view itself.
		return LayoutInflater.from(context).inflate(layoutId, parent, false);
	}

	/** The MD5 of the text as 32 lower-case hex digits. */
	public static String hash(String text) {
		return Md5.hash(text);
	}

	/**
	 * Gives the same result as hash.
	 */
	public static String digest(String text) {
		return Md5.hash(text);
	}

	public static int dipToPx(Context context, float dip) {
		// Rounds to the nearest pixel: 8 dip at density 1.5 gives 12 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics()));
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isConnected(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtils.isConnected(context);
	}

	public static boolean isAvailable(Context context) {
		return NetworkUtils.isConnected(context);
	}

	protected static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void putLong(Context context, String key, long value) {
		// apply() updates the value in memory at once and writes it to disk in the background.
		prefs(context).edit().putLong(key, value).apply();
	}

	public static long getLong(Context context, String key) {
		// Returns 0 when the key is absent.
		return prefs(context).getLong(key, 0L);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String getPrefString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	/** The application's meta-data from the manifest, or null. */
	public static Bundle getAppMetaData(Context context) {
		try {
			// metaData is null when the manifest declares none; the catch is reached only if the
			// app's own package cannot be found.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The device's ANDROID_ID. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/** Saves the bitmap to a file path or file:// URI, as PNG when the name ends .png, else JPEG. */
	public static boolean saveBitmap(Bitmap bitmap, String uri) {
		String path = uri.startsWith("file://") ? uri.substring(7) : uri;
		// Creates the parent folders before opening the file, so a file can be written into a new
		// directory.
		StreamUtils.mkdirs(new java.io.File(path).getParentFile());
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 90 applies to JPEG only, since PNG is lossless and ignores it. The result is
			// compress's own: false when encoding fails.
			return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every path, including after an exception, so the stream is closed in all
			// cases.
			StreamUtils.closeQuietly(out);
		}
	}

	/** Decodes an image file (path or file:// URI), sampled down to about the given width. */
	public static Bitmap decodeBitmap(Context context, String path, int width) {
		if (path.startsWith("file://")) {
			path = path.substring(7);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved width would still be at least the target. A 1000 px
		// image with a width of 200 gives 4 and decodes at 250 px wide; a width of 0 or less keeps
		// 1, which means full size.
		while (width > 0 && options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The value of a static field of the named class, or null when it cannot be read. */
	public static Object getStaticField(String className, String fieldName) {
		try {
			// getField finds public fields only; any failure, from a missing class to a denied
			// access, returns null.
			return Class.forName(className).getField(fieldName).get(null);
		} catch (Exception e) {
			return null;
		}
	}
}
