/*
 * Application class that on creation stores itself in a static field and registers an
 * UpgradeManager and an AppsFragmentHandler with AppContext; on termination it destroys the
 * upgrade manager.
 */
package com.galnovik.settings;

import belvodor.app.BaseApp;

import com.belvodor.core.AppContext;
import com.galnovik.upgrade.UpgradeManager;

public class SettingsApp extends BaseApp {
	private static SettingsApp instance;
	
	private UpgradeManager upgradeManager;
	private AppsFragmentHandler appsHandler;
	
	public static UpgradeManager getUpgradeManager() {
		// Valid only after onCreate has set instance; before that it throws NullPointerException.
		return instance.upgradeManager;
	}
	
	@Override
	public final void onCreate() {
		super.onCreate();
		instance = this;
		
		upgradeManager = new UpgradeManager(context);
		AppContext.registerHandler(upgradeManager);
        appsHandler = new AppsFragmentHandler();
        AppContext.registerHandler(appsHandler);
	}

	@Override
	public final void onTerminate() {
		upgradeManager.destroy();
		
		super.onTerminate();
	}
	
}
