/*
 * Loads each tab type's emoji list lazily from the plugin's resources and caches it, while the
 * recent list lives in memory and is mirrored to a private preferences file. getPageCount and
 * getEmojis both go through getAll, which builds the recent page afresh on every call and every
 * other type only once. The plugin's resources are looked up on first need; release drops them and
 * the cache, so a later call fetches them again.
 */
package com.belvodor.emoji.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.belvodor.emoji.model.EmojiIcon;
import com.belvodor.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The emoji pages of the compose panel. The emojis and their pictures come from the emoji plugin
 * package: its string-array "emoji_TYPE" lists the emojis of a tab type (1 to 5, 11), its drawables
 * draw them. Type 0 holds the recently used emojis, newest first, kept in preferences. A page is
 * one grid of PAGE_SIZE emojis.
 */
public class EmojiManager {
	public static final String PLUGIN_PACKAGE = "com.galnovik.message.plugin.emoji";
	public static final int PAGE_SIZE = 21;
	public static final int RECENT_TYPE = 0;
	/**
	 * The recent list holds at most one page, which is why getPageCount can always report one page
	 * for it.
	 */
	private static final int MAX_RECENT = PAGE_SIZE;
	private static final String PREFS = "emoji";
	private static final String KEY_RECENT = "recent";
	/**
	 * The recent emojis are saved as one string joined by newlines, so an emoji text must not
	 * contain a newline.
	 */
	private static final String SEPARATOR = "\n";

	private final Context context;
	private final LinkedList<String> recent = new LinkedList<String>();
	private final Map<Integer, List<EmojiIcon>> cache = new HashMap<Integer, List<EmojiIcon>>();
	private Resources emojiResources;

	public EmojiManager(Context context) {
		this.context = context;
		// Empty pieces from the split are skipped, so a missing or blank saved value gives an
		// empty recent list.
		String saved = prefs().getString(KEY_RECENT, "");
		for (String text : saved.split(SEPARATOR)) {
			if (text.length() > 0) {
				recent.add(text);
			}
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The plugin's resources, or null while it is not installed. */
	public synchronized Resources getEmojiResources() {
		// A missing plugin returns null without caching anything, so the next call looks again and
		// picks up a plugin installed in the meantime.
		if (emojiResources == null) {
			try {
				emojiResources = context.getPackageManager().getResourcesForApplication(PLUGIN_PACKAGE);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return emojiResources;
	}

	private synchronized List<EmojiIcon> getAll(int type) {
		// The recent page is rebuilt from the live list on every call and is kept out of the
		// cache, so addRecent shows up at once.
		if (type == RECENT_TYPE) {
			List<EmojiIcon> icons = new ArrayList<EmojiIcon>();
			for (String text : recent) {
				icons.add(new EmojiIcon(text));
			}
			return icons;
		}
		List<EmojiIcon> icons = cache.get(type);
		// An empty list is cached even when the plugin or its array is missing, so the type stays
		// empty until clearCache or release.
		if (icons == null) {
			icons = new ArrayList<EmojiIcon>();
			Resources res = getEmojiResources();
			if (res != null) {
				// For example, type 3 looks up the array emoji_3; getIdentifier returns 0 when
				// there is no such resource.
				int id = res.getIdentifier("emoji_" + type, "array", PLUGIN_PACKAGE);
				if (id != 0) {
					for (String text : res.getStringArray(id)) {
						icons.add(new EmojiIcon(text));
					}
				} else {
					Logger.error("no emoji page " + type);
				}
			}
			cache.put(type, icons);
		}
		return icons;
	}

	/** The number of pages of the type; the recent page is always there. */
	public int getPageCount(int type) {
		if (type == RECENT_TYPE) {
			return 1;
		}
		// Ceiling division: 50 emojis give (50 + 20) / 21 = 3 pages, and 0 emojis give 0 pages.
		return (getAll(type).size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** The emojis of one page of the type. */
	public List<EmojiIcon> getEmojis(int type, int page) {
		List<EmojiIcon> all = getAll(type);
		// Both ends are clamped to the list size: with 50 emojis, page 2 covers items 42 to 49,
		// and page 5 gets from = to = 50, an empty list rather than an exception.
		int from = Math.min(page * PAGE_SIZE, all.size());
		int to = Math.min(from + PAGE_SIZE, all.size());
		// The page is copied, so the caller cannot change the cached list through the subList
		// view.
		return new ArrayList<EmojiIcon>(all.subList(from, to));
	}

	/** Puts the emoji first on the recent page. */
	public synchronized void addRecent(EmojiIcon icon) {
		if (icon == null || icon.getText() == null) {
			return;
		}
		// Removing the text first keeps each emoji in the list once: adding one that is already
		// there moves it to the front instead of duplicating it.
		recent.remove(icon.getText());
		recent.addFirst(icon.getText());
		// Drops the oldest entries from the end while more than MAX_RECENT are held.
		while (recent.size() > MAX_RECENT) {
			recent.removeLast();
		}
		StringBuilder saved = new StringBuilder();
		for (String text : recent) {
			if (saved.length() > 0) {
				saved.append(SEPARATOR);
			}
			saved.append(text);
		}
		// The whole list is rewritten on every add; apply() writes it to disk in the background.
		prefs().edit().putString(KEY_RECENT, saved.toString()).apply();
	}

	/** Drops the loaded pages; they load again when shown. */
	public synchronized void clearCache() {
		cache.clear();
	}

	/**
	 * Also forgets the plugin's resources, so the next page load looks them up again; the recent
	 * list is kept.
	 */
	public synchronized void release() {
		cache.clear();
		emojiResources = null;
	}
}
