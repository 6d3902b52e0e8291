/*
 * Works on the whole list on every call: each method parses the stored JSON array into a list,
 * changes it and writes the full array back. Nothing is cached, so each call sees the previous
 * call's changes once apply has updated the in-memory preferences.
 */
package com.galnovik.message.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvodor.app.AppContext;
import com.belvodor.base.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The quick-reply words, kept in order in the default preferences as a JSON array
 * ("quick_words"). A word's id is its position. Each change hands the callback code 1 and the
 * words as they now are.
 */
public final class WordRepository {
	private static final String KEY_WORDS = "quick_words";

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
	}

	public final List<String> getWords() {
		ArrayList<String> words = new ArrayList<String>();
		try {
			// A missing key reads as an empty array, and a stored value that cannot be parsed
			// gives an empty list after the stack trace.
			JSONArray array = new JSONArray(prefs().getString(KEY_WORDS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				words.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return words;
	}

	private static void save(List<String> words) {
		prefs().edit().putString(KEY_WORDS, new JSONArray(words).toString()).apply();
	}

	public final void loadWords(ResultCallback callback) {
		callback.onResult(1, null, getWords());
	}

	/**
	 * Appends at the end, so the new word's id is the old size of the list; no callback is told.
	 */
	public final void add(String word) {
		List<String> words = getWords();
		words.add(word);
		save(words);
	}

	public final void update(int index, String word, ResultCallback callback) {
		List<String> words = getWords();
		// The index must lie between 0 and size-1; otherwise List.set throws
		// IndexOutOfBoundsException and nothing is saved.
		words.set(index, word);
		save(words);
		callback.onResult(1, null, words);
	}

	/** Removes the words at these positions. */
	public final void deleteWords(Set<Long> ids, ResultCallback callback) {
		List<String> words = getWords();
		ArrayList<String> kept = new ArrayList<String>();
		// Ids are positions from before the delete, and ids past the end are ignored. The kept
		// words are renumbered from 0, e.g. deleting {1} from [a, b, c] leaves [a, c], where c now
		// has id 1.
		for (int i = 0; i < words.size(); i++) {
			if (!ids.contains(Long.valueOf(i))) {
				kept.add(words.get(i));
			}
		}
		save(kept);
		callback.onResult(1, null, kept);
	}
}
