/*
 * Sets up the application in onCreate. It stores itself as the static instance and hands the
 * application context to the settings, database, location, photo and cache helpers. It then
 * subscribes a call-state listener on the telephony service, records whether the app is installed
 * as a system app, and registers an event receiver on the app bus, which onTerminate unregisters.
 * isReady and setReady read and write a flag on the static instance, so they must not be called
 * before onCreate has run.
 */
package com.galnovik.dialer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import belvodor.app.BaseApp;

import com.belvodor.event.AppContext;
import com.belvodor.log.Logger;
import com.galnovik.dialer.call.CallStateListener;
import com.galnovik.dialer.config.DialerSettings;
import com.galnovik.dialer.data.ContactCache;
import com.galnovik.dialer.data.DialerDatabaseHelper;
import com.galnovik.dialer.event.DialerEventReceiver;
import com.galnovik.dialer.location.PhoneLocationManager;
import com.galnovik.dialer.photo.ContactPhotoManager;
import com.galnovik.dialer.setting.DialerPrefs;
import com.galnovik.dialer.util.DialerPreferences;

public class DialerApp extends BaseApp {
	private DialerEventReceiver eventListener;
	private static DialerApp instance;
	TelephonyManager telephonyManager;
	private ContactPhotoManager photoManager;
	private boolean isDialerPackage;
	private boolean ready = false;

	public static boolean isSystemApp = false;

	/**
	 * Returns true when the package has either the system flag or the updated-system-app flag; a
	 * failed package lookup returns false.
	 */
	private static boolean checkSystemApp(Context ctx) {
		boolean returnValue = false;
		try {
			PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				returnValue = true;
			} else if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				returnValue = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return returnValue;
	}

	public static boolean isReady() {

		return instance.ready;

	}

	public static void setReady() {
		instance.ready = true;

	}

	@Override
	public final void onCreate() {
		super.onCreate();
		Logger.debug("dialerApp create:" + context);
		// The instance is set before the helpers are initialised, so isReady and setReady work
		// from this point on.
		instance = this;

		// Records whether this process runs as the com.galnovik.dialer package itself.
		isDialerPackage = "com.galnovik.dialer".equals(context.getPackageName());

		DialerSettings.init(context);
		DialerPrefs.init(context);
		DialerPreferences.init(context);
		PhoneLocationManager.setAppContext(context);
		DialerDatabaseHelper.setAppContext(context);

		ContactPhotoManager.setContext(context);
		ContactCache.setAppContext(context);

		Object service;

		String serviceName = "contactPhotos";
		if (serviceName.equals("phone")) {
			if (photoManager == null) {
				photoManager = ContactPhotoManager.createInstance(context);
				context.registerComponentCallbacks(photoManager);
				photoManager.start();
			}
			service = photoManager;
		} else {
			service = context.getSystemService("phone");
		}

		telephonyManager = (TelephonyManager) service;
		// LISTEN_CALL_STATE sends only call-state changes to CallStateListener, which is built
		// with the application context.
		telephonyManager.listen(new CallStateListener(context),
				PhoneStateListener.LISTEN_CALL_STATE);

		isSystemApp = checkSystemApp(context);

		eventListener = new DialerEventReceiver(context);
		AppContext.register(eventListener);
	}

	@Override
	public final void onTerminate() {
		AppContext.unregister(eventListener);
		super.onTerminate();
	}
}
