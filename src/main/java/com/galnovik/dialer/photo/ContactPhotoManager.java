package com.galnovik.dialer.photo;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.galnovik.dialer.IconRes;

public abstract class ContactPhotoManager implements ComponentCallbacks2 {
	/**
	 * Requests the contact photo for the given contact.
	 * 
	 * @param view
	 *            the ImageView that will display the photo
	 * @param photoId
	 *            the ID of the contact's photo
	 */
	public abstract void loadPhotoWithProvider(ImageView view, long photoId,
			DefaultPhotoProvider defaultProvider);

	public abstract void clearCache();

	public abstract void resume();

	public abstract void pause();

	public abstract void start();

	/** Drops the cached photos, so the next loads read them again. */
	public abstract void refresh();

	/**
	 * setContext must run before getInstance, which reads this field.
	 */
	private static Context appContext;

	/**
	 * A single provider shared by every loadPhoto call.
	 */
	public static final DefaultPhotoProvider defaultProvider = new ResourcePhotoProvider(
			(byte) 0);

	public static Bitmap getDefaultBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(),
				IconRes.contactPhotoDefaultBitmap);
	}

	public static Drawable getDefaultDrawable(Context context) {

		return context.getResources().getDrawable(IconRes.contactPhotoDefault);
	}

	/**
	 * Without a contactPhotos service, each call builds a new instance that nothing registers or
	 * starts.
	 */
	public static ContactPhotoManager getInstance() {
		ContactPhotoManager service = (ContactPhotoManager) appContext
				.getSystemService("contactPhotos");
		if (service == null) {
			service = createInstance(appContext);
			Log.e("ContactPhotoManager",
					"No contact photo service in context: " + appContext);
		}
		return service;
	}

	/**
	 * Sets the context used to look up the contact photo service.
	 */
	public static void setContext(Context context) {
		appContext = context;
	}

	public synchronized static ContactPhotoManager createInstance(Context context) {
		return new ContactPhotoManagerImpl(context);
	}

	public final void loadPhoto(ImageView view, long photoId) {
		loadPhotoWithProvider(view, photoId, defaultProvider);
	}



	/**
	 * Configuration and memory callbacks do nothing here unless a subclass overrides them.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onLowMemory() {
	}

	public void onTrimMemory(int level) {
	}
}
