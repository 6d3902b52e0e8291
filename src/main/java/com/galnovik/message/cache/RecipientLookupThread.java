/*
 * Background worker that takes recipient id strings from the cache's pending queue one at a time,
 * resolves them with lookupRecipients and stores non-null results in cacheMap. After each store it
 * posts message 1 to the refresh handler unless one is already waiting, so a burst of lookups
 * leads to a single listener callback. When the queue is empty, it waits on the queue until
 * getContact notifies it.
 */
package com.galnovik.message.cache;

import com.galnovik.message.model.Recipient;

/**
 * 从数据库获取address对应的名字
 * 
 */
final class RecipientLookupThread extends Thread {
	final RecipientCache cache;
	private volatile boolean stopped = false;

	private RecipientLookupThread(RecipientCache cache) {
		super();
		this.cache = cache;
	}

	@Override
	public final void run() {
		do {
			if (stopped) {
				break;
			}
			String recipientId = null;
			synchronized (cache.pendingQueue) {
				if (!cache.pendingQueue.isEmpty()) {
					recipientId = (String) cache.pendingQueue.removeFirst();
				}
			}
			if (recipientId != null) {
				Recipient contact = cache.lookupRecipients(recipientId);
				if (contact != null) {
					synchronized (cache.cacheMap) {
						cache.cacheMap.put(recipientId, contact);
						if (!cache.refreshHandler.hasMessages(1)) {
							cache.refreshHandler
									.sendEmptyMessage(1);
						}
						continue;
					}
				}
				continue;
			}
			try {
				synchronized (cache.pendingQueue) {
					if (cache.pendingQueue.isEmpty()) {
						cache.pendingQueue.wait();
					}
				}
			} catch (InterruptedException interruptedexception) {
				continue;
			}
		} while (true);
	}

	RecipientLookupThread(RecipientCache cache, byte privileges) {
		this(cache);
	}
}
