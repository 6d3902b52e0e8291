/*
 * Content observer that, on any change, empties the recipient cache's map while holding its lock,
 * then notifies the cache's listener if one is set.
 */
package com.galnovik.message.cache;

import android.database.ContentObserver;
import android.os.Handler;

final class AddressObserver extends ContentObserver {
	final RecipientCache cache;

	public AddressObserver(RecipientCache cache, Handler handler) {
		super(handler);
		this.cache = cache;
	}

	@Override
	public final void onChange(boolean selfChange) {
		synchronized (cache.cacheMap) {
			cache.cacheMap.clear();
		}
		if (cache.listener != null)
			cache.listener.onChanged();
	}
}
