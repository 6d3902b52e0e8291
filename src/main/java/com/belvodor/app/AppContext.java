/*
 * Holds the application Context in a static field, and one shared instance that carries the
 * handler list. The Context must be set by init before getVersionCode, getVersionName or isDebug
 * is called, since each of them reads it. register, addHandler and addListener do the same thing,
 * as do their removal counterparts, and sendMessage and dispatch are likewise the same.
 */
package com.belvodor.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Context, version and debug flag, and the app's message bus: a sent message goes to
 * every registered handler that takes its code. core, event, framework, message and msg
 * AppContext are this class under other names.
 */
public class AppContext {
	private static final AppContext instance = new AppContext();

	private static Context context;

	/**
	 * Copy-on-write, so handlers may register or unregister while a message is being sent; the
	 * loop keeps the list as it was when sending began.
	 */
	private final CopyOnWriteArrayList<MessageHandler> handlers = new CopyOnWriteArrayList<MessageHandler>();

	protected AppContext() {
	}

	/** Set once by the application when it starts. */
	public static void init(Context appContext) {
		context = appContext;
	}

	public static Context getContext() {
		return context;
	}

	public static Context get() {
		return context;
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static AppContext getDispatcher() {
		return instance;
	}

	/**
	 * Both version getters query the package manager on every call, and a failed lookup gives 0 or
	 * null.
	 */
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionCode : 0;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionName : null;
	}

	public static boolean isDebug() {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private static PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void register(MessageHandler handler) {
		instance.addHandler(handler);
	}

	public static void unregister(MessageHandler handler) {
		instance.removeHandler(handler);
	}

	public void addHandler(MessageHandler handler) {
		// addIfAbsent keeps one registration per handler, so registering twice still gives one
		// copy per message.
		handlers.addIfAbsent(handler);
	}

	public void removeHandler(MessageHandler handler) {
		handlers.remove(handler);
	}

	public void addListener(MessageHandler handler) {
		addHandler(handler);
	}

	public void removeListener(MessageHandler handler) {
		removeHandler(handler);
	}

	/** Each registered handler that takes msg.what gets its own copy of msg. */
	public void sendMessage(Message msg) {
		for (MessageHandler handler : handlers) {
			if (handler.accepts(msg.what)) {
				// Message.obtain(msg) gives each handler its own copy, so the caller's msg itself
				// is never queued and stays the caller's.
				handler.sendMessage(Message.obtain(msg));
			}
		}
	}

	public void dispatch(Message msg) {
		sendMessage(msg);
	}
}
