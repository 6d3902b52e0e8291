/*
 * Application object that builds the messaging app's shared components in onCreate and exposes
 * them through static getters backed by one static instance. onCreate records the instance first
 * and makes sure a .nomedia marker exists in the external message directory. It then creates the
 * settings, draft cache, recipient cache, emoji manager and push manager, and starts the
 * conversation manager. The push manager and conversation manager are registered with AppContext
 * on create and unregistered on destroy. All getters except isSystemContacts dereference the
 * instance, so they work only after onCreate has run.
 */
package com.galnovik.message;

import android.content.Context;

import belvodor.app.BaseApp;

import com.belvodor.emoji.manager.EmojiManager;
import com.belvodor.framework.AppContext;
import com.galnovik.message.cache.ConversationManager;
import com.galnovik.message.cache.DraftCache;
import com.galnovik.message.cache.MessageSettings;
import com.galnovik.message.cache.PushManager;
import com.galnovik.message.cache.RecipientCache;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.io.IOException;

public class MessageApp extends BaseApp {

	/**
	 * Set once in onCreate and null before that, so a static getter called earlier throws
	 * NullPointerException.
	 */
	private static MessageApp instance;

	private EmojiManager emojiManager;
	private RecipientCache recipientCache;
	private PushManager mediaCache;
	private MessageSettings settings;
	/**
	 * True only when the running package name is exactly com.galnovik.message.
	 */
	private boolean mainPackage;
	private ConversationManager conversationManager;

	public static EmojiManager getEmojiManager() {
		return instance.emojiManager;
	}

	public static RecipientCache getRecipientCache() {
		return instance.recipientCache;
	}

	public static PushManager getMediaCache() {
		return instance.mediaCache;
	}

	public static MessageSettings getSettings() {
		return instance.settings;
	}

	/** The messages and their threads; the same object as the media cache. */
	public static PushManager getMessageManager() {
		return instance.mediaCache;
	}

	/** Contacts and their push state; the recipient cache. */
	public static RecipientCache getContactManager() {
		return instance.recipientCache;
	}

	/** The message server's addresses; the settings. */
	public static MessageSettings getServerConfig() {
		return instance.settings;
	}

	/** Where the server token is kept; the settings. */
	public static MessageSettings getAccountStore() {
		return instance.settings;
	}

	/** Recipients come from the system's contacts provider (not the push server's accounts). */
	public static boolean isSystemContacts() {
		return true;
	}

	public static boolean isMainPackage() {
		return instance.mainPackage;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// Assigned right after super.onCreate, so the static getters already work for everything
		// created later in this method.
		instance = this;

		// create ".nomedia" file if not exist
		Context context = this.mContext;
		// init runs before getExternalDir resolves the message directory in which the marker file
		// is placed.
		StorageDirs.init();
		File dir = StorageDirs.getExternalDir("message");
		File file = new File(dir, ".nomedia");
		// The marker is created only when absent; an IOException is printed and startup carries on
		// without it.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mainPackage = "com.galnovik.message".equals(mContext.getPackageName());
		settings = new MessageSettings(mContext);

		DraftCache.init(mContext);
		recipientCache = new RecipientCache(mContext);
		emojiManager = new EmojiManager(mContext);
		mediaCache = new PushManager(mContext);
		AppContext.register(mediaCache);
		conversationManager = new ConversationManager(mContext);
		// Started and then set watching; onDestroy undoes this with stop and stopWatching.
		conversationManager.start();
		conversationManager.startWatching();

		AppContext.register(conversationManager);
	}

	@Override
	public final void onDestroy() {
		// Both components leave AppContext before the conversation manager stops and the emoji
		// manager is released.
		AppContext.unregister(mediaCache);
		AppContext.unregister(conversationManager);
		conversationManager.stop();
		conversationManager.stopWatching();
		emojiManager.release();
	}

}
