/*
 * Callback interface with one method, called by the caches when their data changes.
 */
package com.galnovik.message.cache;

public interface ChangeListener {
	public abstract void onChanged();
}
