/*
 * Builds the list of message plugins and finds one by user id. The constructor loads each plugin
 * class by name through the context's class loader, caching the Class objects in a static map
 * shared by all managers. It then creates an instance and hands it a settings bundle whose user_id
 * later identifies it. getPlugin scans that list in load order.
 */
package com.galnovik.message.plugin;

import android.content.Context;
import android.os.Bundle;

import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.plugin.baidu.BaiduPlugin;
import com.galnovik.message.plugin.telephony.MessagePluginImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PluginManager {

	private final static HashMap classCache = new HashMap();

	private List plugins = new ArrayList();

	/**
	 * Outside the main package the Baidu plugin (user id 100) is added first; the telephony plugin
	 * (user id 1) is added in every case. A plugin that fails to load is left out rather than
	 * added as null.
	 */
	public PluginManager(Context context) {
		if (!MessageApp.isMainPackage()) {
			Bundle settings = new Bundle();
			settings.putInt("user_id", 100);
			MessagePlugin plugin = loadPlugin(context,
					BaiduPlugin.class.getName(), settings);
			if (plugin != null) {
				plugins.add(plugin);
			}
		}

		Bundle settings = new Bundle();
		settings.putInt("user_id", 1);
		MessagePlugin plugin = loadPlugin(context,
				MessagePluginImpl.class.getName(), settings);
		if (plugin != null) {
			plugins.add(plugin);
		}
	}

	private static MessagePlugin loadPlugin(Context context, String className,
			Bundle settings) {
		try {
			Class loaded = (Class) classCache.get(className);
			if (loaded == null) {
				ClassLoader loader = context.getClassLoader();
				loaded = loader.loadClass(className);
				classCache.put(className, loaded);
			}
			// The Class is cached, but each call creates a fresh instance, which must get its
			// settings before it is returned.
			MessagePlugin plugin = (MessagePlugin) loaded.newInstance();
			plugin.loadSettings(settings);
			return plugin;
		} catch (ClassNotFoundException e) {
			Logger.d("Unable to instantiate object " + className
					+ ": make sure class name exists, is public, and has an"
					+ " empty constructor that is public", e);
		} catch (InstantiationException e) {
			Logger.d("Unable to instantiate object " + className
					+ ": make sure class name exists, is public, and has an"
					+ " empty constructor that is public", e);
		} catch (IllegalAccessException e) {
			Logger.d("Unable to instantiate object " + className
					+ ": make sure class name exists, is public, and has an"
					+ " empty constructor that is public", e);
		}
		return null;
	}

	/**
	 * 根据用户ID获得对应的plugin
	 * 
	 * @param userId
	 */
	public final MessagePlugin getPlugin(int userId) {
		// Returns the first plugin whose id matches, or null; in the main package getPlugin(100)
		// finds nothing.
		Iterator it = plugins.iterator();
		while (it.hasNext()) {
			MessagePlugin plugin = (MessagePlugin) it.next();
			if (plugin.getUserId() == userId) {
				return plugin;
			}
		}
		return null;
	}
}
